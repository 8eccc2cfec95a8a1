// Sobel edge detection on brightness: edges above the threshold are painted in the edge colour, over the image or
// over white when only the edges are drawn.
uniform sampler2D u_texture;
uniform vec2 u_texture_dimension;
uniform float u_edge_threshold;
uniform vec3 u_edge_color;
uniform int u_edge_only_render;

varying vec2 v_texcoord;

float brightnessAt(float x, float y) {
	return luminance(texture2D(u_texture, v_texcoord + vec2(x, y) / u_texture_dimension).rgb);
}

void main() {
	float tl = brightnessAt(-1.0, 1.0), t = brightnessAt(0.0, 1.0), tr = brightnessAt(1.0, 1.0);
	float l = brightnessAt(-1.0, 0.0), r = brightnessAt(1.0, 0.0);
	float bl = brightnessAt(-1.0, -1.0), b = brightnessAt(0.0, -1.0), br = brightnessAt(1.0, -1.0);
	float gx = tr + 2.0 * r + br - tl - 2.0 * l - bl;
	float gy = tl + 2.0 * t + tr - bl - 2.0 * b - br;
	float edge = step(u_edge_threshold, sqrt(gx * gx + gy * gy));
	vec4 color = texture2D(u_texture, v_texcoord);
	vec3 base = u_edge_only_render == 1 ? vec3(1.0) : color.rgb;
	gl_FragColor = vec4(mix(base, u_edge_color, edge), u_edge_only_render == 1 ? 1.0 : color.a);
}
