// FXAA (after T. Lottes, "FXAA", NVIDIA 2009): finds edges from the local contrast of brightness, searches along
// each edge for its ends and blends across the edge by the pixel's position on it, plus a sub-pixel blend.
uniform sampler2D u_texture;
uniform vec2 u_texture_dimension;
uniform float u_edge_threshold_max;
uniform float u_edge_threshold_min;
uniform int u_search_steps;
uniform float u_search_threshold;
uniform float u_subpix_cap;
uniform float u_subpix_trim;

varying vec2 v_texcoord;

vec3 colorAt(vec2 coord) {
	return texture2D(u_texture, coord).rgb;
}

void main() {
	vec2 pixel = 1.0 / u_texture_dimension;
	vec4 center = texture2D(u_texture, v_texcoord);
	vec3 rgbN = colorAt(v_texcoord + vec2(0.0, pixel.y));
	vec3 rgbS = colorAt(v_texcoord - vec2(0.0, pixel.y));
	vec3 rgbE = colorAt(v_texcoord + vec2(pixel.x, 0.0));
	vec3 rgbW = colorAt(v_texcoord - vec2(pixel.x, 0.0));
	float lumaM = luminance(center.rgb);
	float lumaN = luminance(rgbN), lumaS = luminance(rgbS), lumaE = luminance(rgbE), lumaW = luminance(rgbW);
	float rangeMin = min(lumaM, min(min(lumaN, lumaS), min(lumaE, lumaW)));
	float rangeMax = max(lumaM, max(max(lumaN, lumaS), max(lumaE, lumaW)));
	float range = rangeMax - rangeMin;
	if (range < max(u_edge_threshold_min, rangeMax * u_edge_threshold_max)) {
		gl_FragColor = center;
		return;
	}

	// sub-pixel aliasing: how much the pixel differs from the mean of its neighbours
	vec3 rgbNW = colorAt(v_texcoord + vec2(-pixel.x, pixel.y));
	vec3 rgbNE = colorAt(v_texcoord + pixel);
	vec3 rgbSW = colorAt(v_texcoord - pixel);
	vec3 rgbSE = colorAt(v_texcoord + vec2(pixel.x, -pixel.y));
	float lumaL = (lumaN + lumaS + lumaE + lumaW) * 0.25;
	float rangeL = abs(lumaL - lumaM);
	float blendL = max(0.0, rangeL / range - u_subpix_trim) * (1.0 / max(1.0 - u_subpix_trim, 1e-4));
	blendL = min(u_subpix_cap, blendL);
	vec3 rgbL = (rgbN + rgbS + rgbE + rgbW + center.rgb + rgbNW + rgbNE + rgbSW + rgbSE) / 9.0;

	// direction of the edge
	float lumaNW = luminance(rgbNW), lumaNE = luminance(rgbNE), lumaSW = luminance(rgbSW), lumaSE = luminance(rgbSE);
	float edgeVertical = abs(0.25 * lumaNW - 0.5 * lumaN + 0.25 * lumaNE) + abs(0.5 * lumaW - lumaM + 0.5 * lumaE)
		+ abs(0.25 * lumaSW - 0.5 * lumaS + 0.25 * lumaSE);
	float edgeHorizontal = abs(0.25 * lumaNW - 0.5 * lumaW + 0.25 * lumaSW) + abs(0.5 * lumaN - lumaM + 0.5 * lumaS)
		+ abs(0.25 * lumaNE - 0.5 * lumaE + 0.25 * lumaSE);
	bool horizontal = edgeHorizontal >= edgeVertical;

	float luma1 = horizontal ? lumaS : lumaW;
	float luma2 = horizontal ? lumaN : lumaE;
	float gradient1 = abs(luma1 - lumaM);
	float gradient2 = abs(luma2 - lumaM);
	float stepLength = horizontal ? pixel.y : pixel.x;
	float lumaEdge;
	float gradient;
	if (gradient1 >= gradient2) {
		stepLength = -stepLength;
		lumaEdge = 0.5 * (luma1 + lumaM);
		gradient = gradient1;
	} else {
		lumaEdge = 0.5 * (luma2 + lumaM);
		gradient = gradient2;
	}
	vec2 edgeCoord = v_texcoord;
	if (horizontal) {
		edgeCoord.y += stepLength * 0.5;
	} else {
		edgeCoord.x += stepLength * 0.5;
	}
	vec2 along = horizontal ? vec2(pixel.x, 0.0) : vec2(0.0, pixel.y);

	// search for both ends of the edge
	float threshold = gradient * u_search_threshold;
	vec2 coordNeg = edgeCoord - along;
	vec2 coordPos = edgeCoord + along;
	float endNeg = luminance(colorAt(coordNeg)) - lumaEdge;
	float endPos = luminance(colorAt(coordPos)) - lumaEdge;
	bool doneNeg = abs(endNeg) >= threshold;
	bool donePos = abs(endPos) >= threshold;
	for (int i = 1; i < u_search_steps; i++) {
		if (doneNeg && donePos) {
			break;
		}
		if (!doneNeg) {
			coordNeg -= along;
			endNeg = luminance(colorAt(coordNeg)) - lumaEdge;
			doneNeg = abs(endNeg) >= threshold;
		}
		if (!donePos) {
			coordPos += along;
			endPos = luminance(colorAt(coordPos)) - lumaEdge;
			donePos = abs(endPos) >= threshold;
		}
	}
	float distanceNeg = horizontal ? v_texcoord.x - coordNeg.x : v_texcoord.y - coordNeg.y;
	float distancePos = horizontal ? coordPos.x - v_texcoord.x : coordPos.y - v_texcoord.y;
	bool negCloser = distanceNeg < distancePos;
	float closest = min(distanceNeg, distancePos);
	float edgeLength = distanceNeg + distancePos;
	bool centerBelow = lumaM - lumaEdge < 0.0;
	bool correctVariation = ((negCloser ? endNeg : endPos) < 0.0) != centerBelow;
	float offset = correctVariation ? 0.5 - closest / max(edgeLength, 1e-6) : 0.0;

	vec2 coord = v_texcoord;
	if (horizontal) {
		coord.y += offset * stepLength;
	} else {
		coord.x += offset * stepLength;
	}
	vec3 rgb = mix(colorAt(coord), rgbL, blendL);
	gl_FragColor = vec4(rgb, center.a);
}
