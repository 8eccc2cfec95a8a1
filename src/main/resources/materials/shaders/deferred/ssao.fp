// Screen-space ambient occlusion: hemisphere samples around the eye-space position, oriented along the normal and
// rotated by the 4 by 4 noise texture, are projected and compared with the positions stored there.
#define MAX_KERNEL 256

uniform sampler2D u_texture_position;
uniform sampler2D u_texture_normal;
uniform sampler2D u_texture_noise;
uniform vec3 u_sample_kernel[MAX_KERNEL];
uniform int u_sample_kernel_size;
uniform float u_kernel_radius;
uniform float u_power;
uniform mat4 u_matrix_projection;
uniform vec2 u_texture_dimension;

varying vec2 v_texcoord;

void main() {
	vec4 position = texture2D(u_texture_position, v_texcoord);
	if (position.a == 0.0) {
		gl_FragColor = vec4(1.0);
		return;
	}
	vec3 normal = normalize(texture2D(u_texture_normal, v_texcoord).xyz);
	vec3 random = texture2D(u_texture_noise, v_texcoord * u_texture_dimension / 4.0).xyz * 2.0 - 1.0;
	vec3 tangent = random - normal * dot(random, normal);
	if (length(tangent) < 1e-4) {
		tangent = abs(normal.x) < 0.9 ? vec3(1.0, 0.0, 0.0) : vec3(0.0, 1.0, 0.0);
		tangent -= normal * dot(tangent, normal);
	}
	tangent = normalize(tangent);
	mat3 tbn = mat3(tangent, cross(normal, tangent), normal);
	float occlusion = 0.0;
	int size = min(u_sample_kernel_size, MAX_KERNEL);
	for (int i = 0; i < size; i++) {
		vec3 samplePoint = position.xyz + tbn * u_sample_kernel[i] * u_kernel_radius;
		vec4 projected = u_matrix_projection * vec4(samplePoint, 1.0);
		vec2 coord = projected.xy / projected.w * 0.5 + 0.5;
		vec4 stored = texture2D(u_texture_position, coord);
		if (stored.a > 0.0) {
			float range = smoothstep(0.0, 1.0, u_kernel_radius / max(abs(position.z - stored.z), 1e-4));
			occlusion += (stored.z >= samplePoint.z + 0.025 ? 1.0 : 0.0) * range;
		}
	}
	float ao = 1.0 - occlusion / float(max(size, 1));
	ao = pow(clamp(ao, 0.0, 1.0), u_power);
	gl_FragColor = vec4(ao, ao, ao, 1.0);
}
