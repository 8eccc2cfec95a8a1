// Unit eye-space normal, facing the viewer; alpha 1 marks covered pixels.
varying vec3 v_normal;

void main() {
	vec3 n = length(v_normal) > 0.0 ? normalize(v_normal) : vec3(0.0, 0.0, 1.0);
	if (!gl_FrontFacing) {
		n = -n;
	}
	gl_FragColor = vec4(n, 1.0);
}
