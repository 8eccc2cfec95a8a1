// Forward lighting program of the scene (LightingShader). Shading models (u_shader_type): 0 Blinn-Phong, 1 none,
// 2 cartoon, 3 Gouraud, 4 flat, 5 Phong, 6 Cook-Torrance, 7 Oren-Nayar.
uniform mat4 u_matrix_projection;
uniform mat4 u_matrix_viewi;

uniform int u_shader_type;
uniform int u_toon_levels;

uniform vec3 u_light_diffuse_color;
uniform vec3 u_light_specular_color;
uniform vec3 u_light_direction;
uniform vec3 u_light_half_vector;
uniform float u_light_ambient_intensity;

uniform vec3 u_material_specular_color;
uniform float u_material_shininess;
uniform float u_material_metalness;
uniform float u_material_roughness;
uniform float u_material_alpha;

// fog: 0 none, 1 linear from start to end, 2 exponential, 3 squared exponential; distances are fractions of the
// depth between the near and far planes
uniform int u_fog_mode;
uniform vec3 u_fog_color;
uniform float u_fog_density;
uniform float u_fog_start;
uniform float u_fog_end;

// shadows: the shadow map is the depth texture on unit 0, compared in hardware
uniform int u_shadow_mode;
uniform int u_shadow_smooth;
uniform float u_shadow_intensity;
uniform vec2 u_shadow_map_size;
uniform sampler2DShadow u_texture;

// solid 3D texture on unit 2
uniform sampler3D u_texture3d;
uniform int u_texture3d_enable;
uniform int u_texture3d_invert;
uniform int u_texture3d_unified;
uniform float u_texture3d_scale;
uniform vec3 u_texture3d_color;
uniform float u_texture3d_opacity;
uniform float u_texture3d_spread;

uniform int u_clip_plane;
uniform float u_clip_value;
uniform int u_ignore_normals;
uniform float u_gamma_inverted;

varying vec3 v_eye_position;
varying vec3 v_normal;
varying vec3 v_color;
varying vec3 v_object_position;
varying vec4 v_shadow_coord;
varying vec3 v_gouraud;

float shadowAt(vec3 coord, vec2 offset) {
	return shadow2D(u_texture, vec3(coord.xy + offset / max(u_shadow_map_size, vec2(1.0)), coord.z)).r;
}

// 1 where the fragment is lit, 0 where it lies in shadow
float lightVisibility(vec3 normal, vec3 light) {
	if (u_shadow_mode != 2) {
		return 1.0;
	}
	vec3 coord = v_shadow_coord.xyz / v_shadow_coord.w * 0.5 + 0.5;
	if (coord.x < 0.0 || coord.x > 1.0 || coord.y < 0.0 || coord.y > 1.0 || coord.z > 1.0) {
		return 1.0;
	}
	coord.z -= max(0.005 * (1.0 - dot(normal, light)), 0.0005);
	float lit;
	if (u_shadow_smooth == 1) {
		// percentage closer filtering over 4 by 4 texels
		lit = 0.0;
		for (float x = -1.5; x <= 1.5; x += 1.0) {
			for (float y = -1.5; y <= 1.5; y += 1.0) {
				lit += shadowAt(coord, vec2(x, y));
			}
		}
		lit /= 16.0;
	} else if (u_shadow_smooth == 2) {
		// Poisson disc samples
		vec2 disc[8];
		disc[0] = vec2(-0.942, -0.399); disc[1] = vec2(0.946, -0.769);
		disc[2] = vec2(-0.094, -0.929); disc[3] = vec2(0.345, 0.294);
		disc[4] = vec2(-0.916, 0.458); disc[5] = vec2(-0.815, -0.879);
		disc[6] = vec2(-0.383, 0.277); disc[7] = vec2(0.975, 0.756);
		lit = 0.0;
		for (int i = 0; i < 8; i++) {
			lit += shadowAt(coord, disc[i] * 2.0);
		}
		lit /= 8.0;
	} else {
		lit = shadowAt(coord, vec2(0.0));
	}
	return 1.0 - u_shadow_intensity * (1.0 - lit);
}

// Fraction of the way from the near to the far plane, read from the projection matrix.
float depthFraction() {
	float m22 = u_matrix_projection[2][2];
	float m32 = u_matrix_projection[3][2];
	float near;
	float far;
	if (u_matrix_projection[2][3] != 0.0) {
		near = m32 / (m22 - 1.0);
		far = m32 / (m22 + 1.0);
	} else {
		near = (m32 + 1.0) / m22;
		far = (m32 - 1.0) / m22;
	}
	return clamp((-v_eye_position.z - near) / max(far - near, 1e-5), 0.0, 1.0);
}

float fogAmount() {
	float d = depthFraction();
	if (u_fog_mode == 1) {
		return clamp((d - u_fog_start) / max(u_fog_end - u_fog_start, 1e-5), 0.0, 1.0);
	} else if (u_fog_mode == 2) {
		return 1.0 - exp(-u_fog_density * d);
	} else if (u_fog_mode == 3) {
		float f = u_fog_density * d;
		return 1.0 - exp(-f * f);
	}
	return 0.0;
}

vec3 textured(vec3 color) {
	vec3 p = u_texture3d_unified == 1 ? (u_matrix_viewi * vec4(v_eye_position, 1.0)).xyz : v_object_position;
	float value = texture3D(u_texture3d, p * 0.25 / max(u_texture3d_scale, 0.01)).r;
	if (u_texture3d_invert == 1) {
		value = 1.0 - value;
	}
	float spread = clamp(u_texture3d_spread, 0.001, 1.0) * 0.5;
	float amount = smoothstep(0.5 - spread, 0.5 + spread, value);
	return mix(color, u_texture3d_color, amount * u_texture3d_opacity);
}

vec3 shade(vec3 albedo, vec3 n) {
	vec3 l = normalize(u_light_direction);
	vec3 v = normalize(-v_eye_position);
	vec3 h = normalize(u_light_half_vector);
	float nl = max(dot(n, l), 0.0);
	float visibility = lightVisibility(n, l);
	vec3 ambient = albedo * u_light_ambient_intensity;
	float shininess = max(u_material_shininess, 1.0);
	if (u_shader_type == 2) {
		float levels = float(max(u_toon_levels, 1));
		float diffuse = ceil(nl * visibility * levels) / levels;
		float specular = step(0.5, pow(max(dot(n, h), 0.0), shininess)) * visibility;
		return ambient + albedo * diffuse * u_light_diffuse_color + specular * u_light_specular_color * u_material_specular_color;
	}
	if (u_shader_type == 5) {
		vec3 r = reflect(-l, n);
		float specular = nl > 0.0 ? pow(max(dot(r, v), 0.0), shininess) : 0.0;
		return ambient + visibility * (albedo * nl * u_light_diffuse_color + specular * u_light_specular_color * u_material_specular_color);
	}
	if (u_shader_type == 6) {
		// Cook-Torrance with the GGX distribution, Schlick's Fresnel term and Smith's geometry term
		float roughness = clamp(u_material_roughness, 0.02, 1.0);
		float a2 = roughness * roughness * roughness * roughness;
		float nh = max(dot(n, h), 0.0);
		float nv = max(dot(n, v), 0.001);
		float hv = max(dot(h, v), 0.0);
		float dd = nh * nh * (a2 - 1.0) + 1.0;
		float distribution = a2 / (PI * dd * dd);
		float k = (roughness + 1.0) * (roughness + 1.0) / 8.0;
		float geometry = (nv / (nv * (1.0 - k) + k)) * (nl / (nl * (1.0 - k) + k));
		vec3 f0 = mix(vec3(0.04), albedo, u_material_metalness);
		vec3 fresnel = f0 + (1.0 - f0) * pow(1.0 - hv, 5.0);
		vec3 specular = distribution * geometry * fresnel / max(4.0 * nv * nl, 0.001);
		vec3 diffuse = (1.0 - fresnel) * (1.0 - u_material_metalness) * albedo;
		return ambient + visibility * nl * (diffuse * u_light_diffuse_color + specular * u_light_specular_color * u_material_specular_color);
	}
	if (u_shader_type == 7) {
		// Oren-Nayar diffuse reflection of rough surfaces
		float sigma2 = u_material_roughness * u_material_roughness;
		float a = 1.0 - 0.5 * sigma2 / (sigma2 + 0.33);
		float b = 0.45 * sigma2 / (sigma2 + 0.09);
		float nv = dot(n, v);
		float thetaI = acos(clamp(nl, -1.0, 1.0));
		float thetaR = acos(clamp(nv, -1.0, 1.0));
		float alpha = max(thetaI, thetaR);
		float beta = min(thetaI, thetaR);
		vec3 li = normalize(l - n * nl);
		vec3 lr = normalize(v - n * nv);
		float gamma = max(dot(li, lr), 0.0);
		float diffuse = nl * (a + b * gamma * sin(alpha) * tan(beta));
		return ambient + visibility * albedo * diffuse * u_light_diffuse_color;
	}
	// Blinn-Phong, also for flat shading
	float specular = nl > 0.0 ? pow(max(dot(n, h), 0.0), shininess) : 0.0;
	return ambient + visibility * (albedo * nl * u_light_diffuse_color + specular * u_light_specular_color * u_material_specular_color);
}

void main() {
	if (u_clip_plane == 1 && gl_FragCoord.z < u_clip_value) {
		discard;
	}
	if (u_shadow_mode == 1) {
		// only depth is written to the shadow map
		gl_FragColor = vec4(1.0);
		return;
	}
	vec3 albedo = v_color;
	if (u_texture3d_enable == 1) {
		albedo = textured(albedo);
	}
	vec3 color;
	if (u_ignore_normals == 1 || u_shader_type == 1 || length(v_normal) == 0.0) {
		color = albedo;
	} else if (u_shader_type == 3) {
		color = u_texture3d_enable == 1 ? v_gouraud * albedo / max(v_color, vec3(0.001)) : v_gouraud;
		color *= lightVisibility(normalize(v_normal), normalize(u_light_direction));
	} else {
		vec3 n;
		if (u_shader_type == 4) {
			n = normalize(cross(dFdx(v_eye_position), dFdy(v_eye_position)));
		} else {
			n = normalize(v_normal);
			if (!gl_FrontFacing) {
				n = -n;
			}
		}
		color = shade(albedo, n);
	}
	color = mix(color, u_fog_color, fogAmount());
	if (u_gamma_inverted > 0.0) {
		color = pow(max(color, vec3(0.0)), vec3(u_gamma_inverted));
	}
	gl_FragColor = vec4(color, u_material_alpha);
}
