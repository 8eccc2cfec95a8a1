// Posterization: each channel is reduced to a number of levels, in a space bent by gamma.x before and gamma.y after.
uniform sampler2D u_texture;
uniform int u_levels;
uniform vec2 u_gamma;

varying vec2 v_texcoord;

void main() {
	vec4 color = texture2D(u_texture, v_texcoord);
	float levels = float(max(u_levels, 1));
	vec3 c = pow(color.rgb, vec3(max(u_gamma.x, 0.01)));
	c = floor(c * levels + 0.5) / levels;
	c = pow(c, vec3(1.0 / max(u_gamma.y, 0.01)));
	gl_FragColor = vec4(c, color.a);
}
