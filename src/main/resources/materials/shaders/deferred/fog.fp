// Deferred fog: the amount grows from range.x to range.y of the depth between the near and far planes and is
// broken up by the smoke texture; the colour leans towards the background where the fog is thin.
uniform sampler2D u_texture_position;
uniform sampler2D u_texture_smoke;
uniform vec3 u_color;
uniform vec3 u_colorBackground;
uniform vec2 u_range;
uniform vec2 u_nearFar;
uniform float u_gamma;

varying vec2 v_texcoord;

void main() {
	vec4 position = texture2D(u_texture_position, v_texcoord);
	float depth = clamp((-position.z - u_nearFar.x) / max(u_nearFar.y - u_nearFar.x, 1e-5), 0.0, 1.0);
	if (position.a == 0.0) {
		depth = 1.0;
	}
	float amount = clamp((depth - u_range.x) / max(u_range.y - u_range.x, 1e-5), 0.0, 1.0);
	float smoke = texture2D(u_texture_smoke, v_texcoord * 2.0 + depth * 0.1).r;
	amount = clamp(amount * (0.75 + 0.5 * smoke), 0.0, 1.0);
	amount = pow(amount, u_gamma > 0.0 ? u_gamma : 1.0);
	gl_FragColor = vec4(mix(u_colorBackground, u_color, amount), amount);
}
