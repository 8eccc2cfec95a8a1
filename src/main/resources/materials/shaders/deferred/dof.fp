// Depth of field: sharp inside the focus range (fractions of the depth between the near and far planes), blending
// into the blurred image outside it; the noise texture dithers the transition.
uniform sampler2D u_texture_position;
uniform sampler2D u_texture_noise;
uniform sampler2D u_texture_focus;
uniform sampler2D u_texture_outOfFocus;
uniform vec2 u_nearFar;
uniform vec2 u_focusRange;
uniform vec2 u_texture_dimension;

varying vec2 v_texcoord;

void main() {
	vec4 position = texture2D(u_texture_position, v_texcoord);
	float depth = position.a == 0.0 ? 1.0 : clamp((-position.z - u_nearFar.x) / max(u_nearFar.y - u_nearFar.x, 1e-5), 0.0, 1.0);
	float blur = 0.0;
	if (depth < u_focusRange.x) {
		blur = (u_focusRange.x - depth) / max(u_focusRange.x, 1e-5);
	} else if (depth > u_focusRange.y) {
		blur = (depth - u_focusRange.y) / max(1.0 - u_focusRange.y, 1e-5);
	}
	float dither = (texture2D(u_texture_noise, v_texcoord * u_texture_dimension / 256.0).r - 0.5) * 0.1;
	blur = clamp(blur * 2.0 + dither, 0.0, 1.0);
	gl_FragColor = mix(texture2D(u_texture_focus, v_texcoord), texture2D(u_texture_outOfFocus, v_texcoord), blur);
}
