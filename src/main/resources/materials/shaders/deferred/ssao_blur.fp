// Blurs the occlusion over (2 * reach + 1)^2 pixels, leaving out samples across depth discontinuities.
uniform sampler2D u_texture_ao;
uniform sampler2D u_texture_depth;
uniform int u_int_blur_reach;
uniform vec2 u_texture_dimension;

varying vec2 v_texcoord;

void main() {
	vec2 pixel = 1.0 / u_texture_dimension;
	float depth = texture2D(u_texture_depth, v_texcoord).r;
	float sum = 0.0;
	float count = 0.0;
	for (int x = -u_int_blur_reach; x <= u_int_blur_reach; x++) {
		for (int y = -u_int_blur_reach; y <= u_int_blur_reach; y++) {
			vec2 coord = v_texcoord + vec2(float(x), float(y)) * pixel;
			if (abs(texture2D(u_texture_depth, coord).r - depth) < 0.01) {
				sum += texture2D(u_texture_ao, coord).r;
				count += 1.0;
			}
		}
	}
	float ao = count > 0.0 ? sum / count : texture2D(u_texture_ao, v_texcoord).r;
	gl_FragColor = vec4(ao, ao, ao, 1.0);
}
