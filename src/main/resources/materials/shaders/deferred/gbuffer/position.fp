// Eye-space position; alpha 1 marks covered pixels (the buffer is cleared to 0).
varying vec3 v_eye_position;

void main() {
	gl_FragColor = vec4(v_eye_position, 1.0);
}
