// Composite of the deferred passes: the lit colour (already fogged by the forward pass that drew it) darkened by
// ambient occlusion, and the outline laid over it in the outline colour. The fog texture unit is bound but no pass
// draws into it, so it is not read. The result is premultiplied by alpha for blending over the background.
uniform sampler2D u_texture_position;
uniform sampler2D u_texture_color;
uniform sampler2D u_texture_ssao;
uniform sampler2D u_texture_outline;
uniform vec3 u_outline_color;

varying vec2 v_texcoord;

void main() {
	vec4 color = texture2D(u_texture_color, v_texcoord);
	float covered = texture2D(u_texture_position, v_texcoord).a;
	float occlusion = covered > 0.0 ? texture2D(u_texture_ssao, v_texcoord).r : 1.0;
	vec3 rgb = color.rgb * occlusion;
	float alpha = color.a;
	float outline = texture2D(u_texture_outline, v_texcoord).a;
	rgb = mix(rgb, u_outline_color, outline);
	alpha = max(alpha, outline);
	gl_FragColor = vec4(rgb * alpha, alpha);
}
