// Dilation: the brightest sample (per channel) in a square of (2 * size + 1)^2 samples, separation pixels apart.
uniform sampler2D u_texture;
uniform vec2 u_texture_dimension;
uniform int u_size;
uniform float u_separation;

varying vec2 v_texcoord;

void main() {
	vec2 spacing = u_separation / u_texture_dimension;
	vec4 result = texture2D(u_texture, v_texcoord);
	for (int x = -u_size; x <= u_size; x++) {
		for (int y = -u_size; y <= u_size; y++) {
			result = max(result, texture2D(u_texture, v_texcoord + vec2(float(x), float(y)) * spacing));
		}
	}
	gl_FragColor = result;
}
