// The target has no colour buffer; the depth test writes the depth texture.
void main() {
	gl_FragColor = vec4(gl_FragCoord.z);
}
