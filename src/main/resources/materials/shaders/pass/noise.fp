// Film grain: adds noise to every pixel; mode 0 adds the same amount to every channel, mode 1 coloured noise.
uniform sampler2D u_texture;
uniform float u_amount;
uniform int u_mode;

varying vec2 v_texcoord;

float random(vec2 seed) {
	return fract(sin(dot(seed, vec2(12.9898, 78.233))) * 43758.5453);
}

void main() {
	vec4 color = texture2D(u_texture, v_texcoord);
	vec3 noise;
	if (u_mode == 1) {
		noise = vec3(random(gl_FragCoord.xy), random(gl_FragCoord.xy + 17.0), random(gl_FragCoord.xy + 41.0));
	} else {
		noise = vec3(random(gl_FragCoord.xy));
	}
	gl_FragColor = vec4(clamp(color.rgb + (noise - 0.5) * u_amount, 0.0, 1.0), color.a);
}
