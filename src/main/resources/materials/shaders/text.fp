// Glyphs come coloured (and outlined) from the font atlas.
uniform sampler2D u_texture;

varying vec2 v_texcoord;

void main() {
	vec4 color = texture2D(u_texture, v_texcoord);
	if (color.a < 0.01) {
		discard;
	}
	gl_FragColor = color;
}
