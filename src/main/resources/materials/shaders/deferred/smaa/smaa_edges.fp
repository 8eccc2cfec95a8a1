// SMAA edge detection: an edge on the left or top side of the pixel where the largest channel difference passes
// the threshold and is not much smaller than the strongest contrast around (local contrast adaptation).
// Transparent pixels are seen over the background colour.
uniform sampler2D u_texture;
uniform float u_threshold;
uniform float u_contrast_factor;
uniform vec3 u_bgnd_color;

varying vec2 v_texcoord;
varying vec4 v_offset[3];

vec3 colorAt(vec2 coord) {
	vec4 c = texture2D(u_texture, coord);
	return mix(u_bgnd_color, c.rgb, c.a);
}

float difference(vec3 a, vec3 b) {
	vec3 t = abs(a - b);
	return max(max(t.r, t.g), t.b);
}

void main() {
	vec3 c = colorAt(v_texcoord);
	vec4 delta;
	delta.x = difference(c, colorAt(v_offset[0].xy));
	delta.y = difference(c, colorAt(v_offset[0].zw));
	vec2 edges = step(vec2(u_threshold), delta.xy);
	if (dot(edges, vec2(1.0)) == 0.0) {
		discard;
	}
	delta.z = difference(c, colorAt(v_offset[1].xy));
	delta.w = difference(c, colorAt(v_offset[1].zw));
	float maxDelta = max(max(delta.x, delta.y), max(delta.z, delta.w));
	delta.z = difference(c, colorAt(v_offset[2].xy));
	delta.w = difference(c, colorAt(v_offset[2].zw));
	maxDelta = max(max(maxDelta, delta.z), delta.w);
	edges *= step(maxDelta, u_contrast_factor * delta.xy);
	gl_FragColor = vec4(edges, 0.0, 1.0);
}
