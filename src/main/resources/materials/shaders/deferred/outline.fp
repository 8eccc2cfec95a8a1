// Outlines from the G-buffer; the result is the outline strength in alpha.
// Type 0 (trace): edges where the normal turns by more than param_trace.x or the depth jumps by more than
// param_trace.y. Type 1 (artistic): thickness grows from param_artistic.x far to param_artistic.y near, and the
// depth difference is mapped from param_artistic.z (no outline) to param_artistic.w (full outline).
uniform sampler2D u_texture_normal;
uniform sampler2D u_texture_depth;
uniform sampler2D u_texture_position;
uniform sampler2D u_texture_noise;
uniform vec2 u_param_trace;
uniform vec4 u_param_artistic;
uniform vec2 u_nearFar;
uniform float u_thickness;
uniform float u_noise_scale;
uniform int u_type;
uniform vec2 u_texture_dimension;

varying vec2 v_texcoord;

float linearDepth(vec2 coord) {
	vec4 position = texture2D(u_texture_position, coord);
	if (position.a == 0.0) {
		return 1.0;
	}
	return clamp((-position.z - u_nearFar.x) / max(u_nearFar.y - u_nearFar.x, 1e-5), 0.0, 1.0);
}

void main() {
	float depth = linearDepth(v_texcoord);
	float thickness = u_thickness;
	if (u_type == 1) {
		thickness *= mix(u_param_artistic.y, u_param_artistic.x, depth);
	}
	vec2 noise = (texture2D(u_texture_noise, v_texcoord * 4.0).rg - 0.5) * u_noise_scale;
	vec2 spacing = (max(thickness, 0.0) * 0.5 + noise) / u_texture_dimension;
	vec3 normal = texture2D(u_texture_normal, v_texcoord).xyz;
	float covered = texture2D(u_texture_position, v_texcoord).a;
	float normalEdge = 0.0;
	float depthEdge = 0.0;
	for (int i = 0; i < 4; i++) {
		vec2 direction = i == 0 ? vec2(1.0, 0.0) : i == 1 ? vec2(-1.0, 0.0) : i == 2 ? vec2(0.0, 1.0) : vec2(0.0, -1.0);
		vec2 coord = v_texcoord + direction * spacing;
		vec3 other = texture2D(u_texture_normal, coord).xyz;
		float otherCovered = texture2D(u_texture_position, coord).a;
		if (covered != otherCovered) {
			depthEdge = 1.0;
		}
		if (covered > 0.0 && otherCovered > 0.0) {
			normalEdge = max(normalEdge, 1.0 - dot(normal, other));
		}
		depthEdge = max(depthEdge, abs(linearDepth(coord) - depth) * 10.0);
	}
	float edge;
	if (u_type == 1) {
		edge = smoothstep(u_param_artistic.z, max(u_param_artistic.w, u_param_artistic.z + 1e-3), depthEdge * 10.0 + normalEdge);
	} else {
		edge = max(step(u_param_trace.x, normalEdge), step(u_param_trace.y, depthEdge));
	}
	// the depth texture fills in where the position buffer has no coverage
	if (covered == 0.0 && texture2D(u_texture_depth, v_texcoord).r >= 1.0 && depthEdge == 0.0) {
		edge = 0.0;
	}
	gl_FragColor = vec4(0.0, 0.0, 0.0, clamp(edge, 0.0, 1.0));
}
