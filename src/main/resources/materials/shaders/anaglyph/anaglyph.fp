// Anaglyph: joins the images of the left and right eye into one picture for coloured glasses.
// Types: 0 red/cyan, 1 green/magenta, 2 amber/blue. With u_dubois the colours are mixed by the least-squares
// matrices of E. Dubois (2001), otherwise each eye keeps its own channels. u_eye -1 or 1 shows only the left or
// right eye's part; u_flip swaps the eyes.
uniform sampler2D u_texture_left;
uniform sampler2D u_texture_right;
uniform int u_eye;
uniform int u_type;
uniform int u_flip;
uniform int u_dubois;

varying vec2 v_texcoord;

void main() {
	vec4 left = texture2D(u_texture_left, v_texcoord);
	vec4 right = texture2D(u_texture_right, v_texcoord);
	if (u_flip == 1) {
		vec4 swap = left;
		left = right;
		right = swap;
	}
	mat3 leftMatrix;
	mat3 rightMatrix;
	if (u_dubois == 1) {
		// GLSL matrices are given column by column, so each block lists the coefficients of r, g and b inputs
		if (u_type == 1) {
			leftMatrix = mat3(-0.062, 0.284, -0.015, -0.158, 0.668, -0.027, -0.039, 0.143, 0.021);
			rightMatrix = mat3(0.529, -0.016, 0.009, 0.705, -0.015, 0.075, 0.024, -0.065, 0.937);
		} else if (u_type == 2) {
			leftMatrix = mat3(1.062, -0.026, -0.038, -0.205, 0.908, -0.173, 0.299, 0.068, 0.022);
			rightMatrix = mat3(-0.016, 0.006, 0.094, -0.123, 0.062, 0.185, -0.017, -0.017, 0.911);
		} else {
			leftMatrix = mat3(0.4561, -0.0400822, -0.0152161, 0.500484, -0.0378246, -0.0205971, 0.176381, -0.0157589, -0.00546856);
			rightMatrix = mat3(-0.0434706, 0.378476, -0.0721527, -0.0879388, 0.73364, -0.112961, -0.00155529, -0.0184503, 1.2264);
		}
	} else {
		vec3 leftChannels = u_type == 1 ? vec3(0.0, 1.0, 0.0) : u_type == 2 ? vec3(1.0, 1.0, 0.0) : vec3(1.0, 0.0, 0.0);
		leftMatrix = mat3(leftChannels.x, 0.0, 0.0, 0.0, leftChannels.y, 0.0, 0.0, 0.0, leftChannels.z);
		rightMatrix = mat3(1.0 - leftChannels.x, 0.0, 0.0, 0.0, 1.0 - leftChannels.y, 0.0, 0.0, 0.0, 1.0 - leftChannels.z);
	}
	vec3 color = vec3(0.0);
	if (u_eye <= 0) {
		color += leftMatrix * left.rgb;
	}
	if (u_eye >= 0) {
		color += rightMatrix * right.rgb;
	}
	gl_FragColor = vec4(clamp(color, 0.0, 1.0), max(left.a, right.a));
}
