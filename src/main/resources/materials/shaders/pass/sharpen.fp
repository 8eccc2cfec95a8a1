// Sharpening with the 3 by 3 Laplacian kernel.
uniform sampler2D u_texture;
uniform vec2 u_texture_dimension;

varying vec2 v_texcoord;

void main() {
	vec2 pixel = 1.0 / u_texture_dimension;
	vec4 center = texture2D(u_texture, v_texcoord);
	vec4 sum = center * 5.0;
	sum -= texture2D(u_texture, v_texcoord + vec2(pixel.x, 0.0));
	sum -= texture2D(u_texture, v_texcoord - vec2(pixel.x, 0.0));
	sum -= texture2D(u_texture, v_texcoord + vec2(0.0, pixel.y));
	sum -= texture2D(u_texture, v_texcoord - vec2(0.0, pixel.y));
	gl_FragColor = vec4(clamp(sum.rgb, 0.0, 1.0), center.a);
}
