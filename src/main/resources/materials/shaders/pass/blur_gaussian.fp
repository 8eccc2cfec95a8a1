// Gaussian-like blur: samples on rings around the pixel in a number of directions, the inner rings weighing more.
uniform sampler2D u_texture;
uniform vec2 u_texture_dimension;
uniform int u_radius;
uniform int u_quality;
uniform int u_directions;

varying vec2 v_texcoord;

void main() {
	vec2 radius = float(u_radius) / u_texture_dimension;
	vec4 sum = texture2D(u_texture, v_texcoord);
	float total = 1.0;
	int directions = max(u_directions, 1);
	int quality = max(u_quality, 1);
	for (int d = 0; d < directions; d++) {
		float angle = 2.0 * PI * float(d) / float(directions);
		vec2 direction = vec2(cos(angle), sin(angle));
		for (int q = 1; q <= quality; q++) {
			float ring = float(q) / float(quality);
			float weight = exp(-2.0 * ring * ring);
			sum += texture2D(u_texture, v_texcoord + direction * radius * ring) * weight;
			total += weight;
		}
	}
	gl_FragColor = sum / total;
}
