// The identifying colour must reach the buffer unchanged: no lighting, no blending of channels.
uniform vec3 u_material_diffuse_color;

void main() {
	gl_FragColor = vec4(u_material_diffuse_color, 1.0);
}
