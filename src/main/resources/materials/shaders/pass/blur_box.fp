// Box blur: the mean of (2 * size + 1)^2 samples, separation pixels apart.
uniform sampler2D u_texture;
uniform vec2 u_texture_dimension;
uniform int u_size;
uniform float u_separation;

varying vec2 v_texcoord;

void main() {
	vec2 spacing = u_separation / u_texture_dimension;
	vec4 sum = vec4(0.0);
	float count = 0.0;
	for (int x = -u_size; x <= u_size; x++) {
		for (int y = -u_size; y <= u_size; y++) {
			sum += texture2D(u_texture, v_texcoord + vec2(float(x), float(y)) * spacing);
			count += 1.0;
		}
	}
	gl_FragColor = sum / max(count, 1.0);
}
