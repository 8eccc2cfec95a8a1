// Kuwahara filter: of the four square regions that meet at the pixel, the mean of the one with the least variance.
uniform sampler2D u_texture;
uniform vec2 u_texture_dimension;
uniform int u_size;

varying vec2 v_texcoord;

void main() {
	vec2 pixel = 1.0 / u_texture_dimension;
	float n = float((u_size + 1) * (u_size + 1));
	vec3 mean[4];
	vec3 variance[4];
	for (int k = 0; k < 4; k++) {
		mean[k] = vec3(0.0);
		variance[k] = vec3(0.0);
	}
	for (int j = 0; j <= u_size; j++) {
		for (int i = 0; i <= u_size; i++) {
			vec3 c;
			c = texture2D(u_texture, v_texcoord + vec2(float(-i), float(-j)) * pixel).rgb;
			mean[0] += c; variance[0] += c * c;
			c = texture2D(u_texture, v_texcoord + vec2(float(i), float(-j)) * pixel).rgb;
			mean[1] += c; variance[1] += c * c;
			c = texture2D(u_texture, v_texcoord + vec2(float(i), float(j)) * pixel).rgb;
			mean[2] += c; variance[2] += c * c;
			c = texture2D(u_texture, v_texcoord + vec2(float(-i), float(j)) * pixel).rgb;
			mean[3] += c; variance[3] += c * c;
		}
	}
	float best = 1e20;
	vec3 result = texture2D(u_texture, v_texcoord).rgb;
	for (int k = 0; k < 4; k++) {
		vec3 m = mean[k] / n;
		vec3 v = abs(variance[k] / n - m * m);
		float sigma = v.r + v.g + v.b;
		if (sigma < best) {
			best = sigma;
			result = m;
		}
	}
	gl_FragColor = vec4(result, texture2D(u_texture, v_texcoord).a);
}
