// Median filter: of the samples in a window of (2x + 1) by (2y + 1) pixels (at most 7 by 7), the one of median
// brightness.
#define MAX_SAMPLES 49

uniform sampler2D u_texture;
uniform vec2 u_texture_dimension;
uniform vec2 u_parameters;

varying vec2 v_texcoord;

void main() {
	int rx = int(clamp(u_parameters.x, 0.0, 3.0));
	int ry = int(clamp(u_parameters.y, 0.0, 3.0));
	vec4 samples[MAX_SAMPLES];
	float brightness[MAX_SAMPLES];
	int count = 0;
	for (int x = -rx; x <= rx; x++) {
		for (int y = -ry; y <= ry; y++) {
			vec4 color = texture2D(u_texture, v_texcoord + vec2(float(x), float(y)) / u_texture_dimension);
			samples[count] = color;
			brightness[count] = luminance(color.rgb);
			count++;
		}
	}
	vec4 median = samples[0];
	for (int i = 0; i < count; i++) {
		int below = 0;
		int equal = 0;
		for (int j = 0; j < count; j++) {
			if (brightness[j] < brightness[i]) {
				below++;
			} else if (brightness[j] == brightness[i]) {
				equal++;
			}
		}
		if (below <= count / 2 && below + equal > count / 2) {
			median = samples[i];
			break;
		}
	}
	gl_FragColor = median;
}
