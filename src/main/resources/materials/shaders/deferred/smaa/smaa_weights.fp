// SMAA blending weights: searches along each detected edge for its ends, reads the crossing edges there and looks
// up the covered area in the precomputed area texture (160 by 560, 7 subsample rows, 16 pixel maximum distance).
#define MAX_SEARCH_STEPS 32
#define AREATEX_MAX_DISTANCE 16.0
#define AREATEX_PIXEL_SIZE (1.0 / vec2(160.0, 560.0))
#define AREATEX_SUBTEX_SIZE (1.0 / 7.0)

uniform sampler2D u_edges_sampler;
uniform sampler2D u_area_ref_sampler;
uniform sampler2D u_search_ref_sampler;
uniform float u_search_steps;
uniform vec2 u_texture_dimension;

varying vec2 v_texcoord;
varying vec2 v_pixcoord;
varying vec4 v_offset[3];

vec2 pixelSize() {
	return 1.0 / u_texture_dimension;
}

float searchLength(vec2 e, float bias, float scale) {
	e.r = bias + e.r * scale;
	return 255.0 * texture2D(u_search_ref_sampler, e).r;
}

float searchXLeft(vec2 texcoord, float end) {
	vec2 pixel = pixelSize();
	vec2 e = vec2(0.0, 1.0);
	for (int i = 0; i < MAX_SEARCH_STEPS; i++) {
		if (float(i) >= u_search_steps) break;
		e = texture2D(u_edges_sampler, texcoord).rg;
		texcoord -= vec2(2.0, 0.0) * pixel;
		if (!(texcoord.x > end && e.g > 0.8281 && e.r == 0.0)) break;
	}
	texcoord.x += 0.25 * pixel.x;
	texcoord.x += pixel.x;
	texcoord.x += 2.0 * pixel.x;
	texcoord.x -= pixel.x * searchLength(e, 0.0, 0.5);
	return texcoord.x;
}

float searchXRight(vec2 texcoord, float end) {
	vec2 pixel = pixelSize();
	vec2 e = vec2(0.0, 1.0);
	for (int i = 0; i < MAX_SEARCH_STEPS; i++) {
		if (float(i) >= u_search_steps) break;
		e = texture2D(u_edges_sampler, texcoord).rg;
		texcoord += vec2(2.0, 0.0) * pixel;
		if (!(texcoord.x < end && e.g > 0.8281 && e.r == 0.0)) break;
	}
	texcoord.x -= 0.25 * pixel.x;
	texcoord.x -= pixel.x;
	texcoord.x -= 2.0 * pixel.x;
	texcoord.x += pixel.x * searchLength(e, 0.5, 0.5);
	return texcoord.x;
}

float searchYUp(vec2 texcoord, float end) {
	vec2 pixel = pixelSize();
	vec2 e = vec2(1.0, 0.0);
	for (int i = 0; i < MAX_SEARCH_STEPS; i++) {
		if (float(i) >= u_search_steps) break;
		e = texture2D(u_edges_sampler, texcoord).rg;
		texcoord += vec2(0.0, 2.0) * pixel;
		if (!(texcoord.y > end && e.r > 0.8281 && e.g == 0.0)) break;
	}
	texcoord.y -= 0.25 * pixel.y;
	texcoord.y -= pixel.y;
	texcoord.y -= 2.0 * pixel.y;
	texcoord.y += pixel.y * searchLength(e.gr, 0.0, 0.5);
	return texcoord.y;
}

float searchYDown(vec2 texcoord, float end) {
	vec2 pixel = pixelSize();
	vec2 e = vec2(1.0, 0.0);
	for (int i = 0; i < MAX_SEARCH_STEPS; i++) {
		if (float(i) >= u_search_steps) break;
		e = texture2D(u_edges_sampler, texcoord).rg;
		texcoord -= vec2(0.0, 2.0) * pixel;
		if (!(texcoord.y < end && e.r > 0.8281 && e.g == 0.0)) break;
	}
	texcoord.y += 0.25 * pixel.y;
	texcoord.y += pixel.y;
	texcoord.y += 2.0 * pixel.y;
	texcoord.y -= pixel.y * searchLength(e.gr, 0.5, 0.5);
	return texcoord.y;
}

vec2 area(vec2 dist, float e1, float e2, float offset) {
	vec2 texcoord = AREATEX_MAX_DISTANCE * floor(4.0 * vec2(e1, e2) + 0.5) + dist;
	texcoord = AREATEX_PIXEL_SIZE * texcoord + 0.5 * AREATEX_PIXEL_SIZE;
	texcoord.y += AREATEX_SUBTEX_SIZE * offset;
	return texture2D(u_area_ref_sampler, texcoord).rg;
}

void main() {
	vec2 pixel = pixelSize();
	vec4 weights = vec4(0.0);
	vec2 e = texture2D(u_edges_sampler, v_texcoord).rg;
	if (e.g > 0.0) {
		// edge at the top: search left and right
		vec2 d;
		vec2 coords;
		coords.x = searchXLeft(v_offset[0].xy, v_offset[2].x);
		coords.y = v_offset[1].y;
		d.x = coords.x;
		float e1 = texture2D(u_edges_sampler, coords).r;
		coords.x = searchXRight(v_offset[0].zw, v_offset[2].y);
		d.y = coords.x;
		d = d / pixel.x - v_pixcoord.x;
		vec2 sqrtD = sqrt(abs(d));
		coords.y -= pixel.y;
		float e2 = texture2D(u_edges_sampler, coords + vec2(pixel.x, 0.0)).r;
		weights.rg = area(sqrtD, e1, e2, 0.0);
	}
	if (e.r > 0.0) {
		// edge at the left: search up and down
		vec2 d;
		vec2 coords;
		coords.y = searchYUp(v_offset[1].xy, v_offset[2].z);
		coords.x = v_offset[0].x;
		d.x = coords.y;
		float e1 = texture2D(u_edges_sampler, coords).g;
		coords.y = searchYDown(v_offset[1].zw, v_offset[2].w);
		d.y = coords.y;
		d = d / pixel.y - v_pixcoord.y;
		vec2 sqrtD = sqrt(abs(d));
		coords.y -= pixel.y;
		float e2 = texture2D(u_edges_sampler, coords + vec2(0.0, pixel.y)).g;
		weights.ba = area(sqrtD, e1, e2, 0.0);
	}
	gl_FragColor = weights;
}
