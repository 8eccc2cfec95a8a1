// SMAA neighbourhood blending: each pixel is mixed with the neighbour across the edge of largest weight, in
// linear light.
uniform sampler2D u_weights_sampler;
uniform sampler2D u_texture;
uniform vec2 u_texture_dimension;

varying vec2 v_texcoord;
varying vec4 v_offset[2];

void main() {
	vec4 a;
	a.xz = texture2D(u_weights_sampler, v_texcoord).xz;
	a.y = texture2D(u_weights_sampler, v_offset[1].zw).g;
	a.w = texture2D(u_weights_sampler, v_offset[1].xy).a;
	vec4 color = texture2D(u_texture, v_texcoord);
	if (dot(a, vec4(1.0)) < 1e-5) {
		gl_FragColor = color;
		return;
	}
	vec2 offset;
	offset.x = a.a > a.b ? a.a : -a.b;
	offset.y = a.g > a.r ? -a.g : a.r;
	if (abs(offset.x) > abs(offset.y)) {
		offset.y = 0.0;
	} else {
		offset.x = 0.0;
	}
	vec4 opposite = texture2D(u_texture, v_texcoord + sign(offset) / u_texture_dimension);
	float s = max(abs(offset.x), abs(offset.y));
	vec4 mixed = mix(vec4(pow(color.rgb, vec3(2.2)), color.a), vec4(pow(opposite.rgb, vec3(2.2)), opposite.a), s);
	gl_FragColor = vec4(pow(mixed.rgb, vec3(1.0 / 2.2)), mixed.a);
}
