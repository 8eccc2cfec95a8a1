// Pixelation: every block of pixel_size by pixel_size pixels takes the colour at its centre.
uniform sampler2D u_texture;
uniform vec2 u_texture_dimension;
uniform int u_pixel_size;

varying vec2 v_texcoord;

void main() {
	vec2 block = float(max(u_pixel_size, 1)) / u_texture_dimension;
	vec2 coord = (floor(v_texcoord / block) + 0.5) * block;
	gl_FragColor = texture2D(u_texture, coord);
}
