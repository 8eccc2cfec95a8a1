/*
 * Builds one constant per element by parsing compact data strings: isotopes become Isotope
 * entries, ionic radii become IonicRadius groups, and numbers are wrapped in MeasureProperty
 * objects with a unit and a shared citation. Each element's colours come from its own int and from
 * three lookup tables. The atomic number is the constant's ordinal plus one, so the constants must
 * stay in periodic order. The citations live in the nested Sources class, which Java initializes
 * on first access while the constants are being built. The getters return the stored lists
 * themselves, so changes made through them affect every user of that element.
 */
package unnamed;

import java.awt.Color;
import java.util.ArrayList;

import javax.measure.Measure;
import javax.measure.unit.NonSI;

/**
 * The chemical elements 1..118 and their standard data. Each line gives: symbol, name, atomic mass (u), covalent, van
 * der Waals and empirical atomic radius (&#8491;, 0 where unknown), Jmol colour, natural isotopes as
 * "mass number:abundance %" and Shannon ionic radii as "charge:coordination number=radius &#8491;" (";" between charges).
 */
public enum Element2 {
	/**
	 * A worked example of the line format. The isotope string gives two Isotope entries: mass
	 * number 1 at 99.9885 % and mass number 2 at 0.0115 %. The ionic string has no ';', so it
	 * gives one IonicRadius of charge 1, with coordination 1 at -.38 Å and coordination 2 at -.18
	 * Å.
	 */
	HYDROGEN("H", "Hydrogen", 1.00794, .31, 1.1, .25, 0xFFFFFF, "1:99.9885,2:0.0115", "1:1=-.38,2=-.18"),
	/**
	 * An empirical radius of 0 becomes an empty property. The empty ionic string splits into one
	 * empty piece, which is skipped, so helium has no ionic radii.
	 */
	HELIUM("He", "Helium", 4.002602, .28, 1.4, 0, 0xD9FFFF, "3:0.000137,4:99.9999", ""),
	LITHIUM("Li", "Lithium", 6.941, 1.28, 1.82, 1.45, 0xCC80FF, "6:7.59,7:92.41", "1:4=.59,6=.76,8=.92"),
	BERYLLIUM("Be", "Beryllium", 9.012182, .96, 1.53, 1.05, 0xC2FF00, "9:100", "2:3=.16,4=.27,6=.45"),
	BORON("B", "Boron", 10.811, .84, 1.92, .85, 0xFFB5B5, "10:19.9,11:80.1", "3:3=.01,4=.11,6=.27"),
	CARBON("C", "Carbon", 12.0107, .76, 1.7, .7, 0x909090, "12:98.93,13:1.07", "4:3=-.08,4=.15,6=.16"),
	/**
	 * Three ';' groups give three IonicRadius entries: charge -3 (coordination 4), charge 3
	 * (coordination 6), and charge 5 with two coordinations, 3 and 6.
	 */
	NITROGEN("N", "Nitrogen", 14.0067, .71, 1.55, .65, 0x3050F8, "14:99.632,15:0.368", "-3:4=1.46;3:6=.16;5:3=-.104,6=.13"),
	OXYGEN("O", "Oxygen", 15.9994, .66, 1.52, .6, 0xFF0D0D, "16:99.757,17:0.038,18:0.205", "-2:2=1.35,3=1.36,4=1.38,6=1.4,8=1.42"),
	FLUORINE("F", "Fluorine", 18.9984032, .57, 1.47, .5, 0x90E050, "19:100", "-1:2=1.285,3=1.3,4=1.31,6=1.33;7:6=.08"),
	NEON("Ne", "Neon", 20.1797, .58, 1.54, 0, 0xB3E3F5, "20:90.48,21:0.27,22:9.25", ""),
	SODIUM("Na", "Sodium", 22.98977, 1.66, 2.27, 1.8, 0xAB5CF2, "23:100", "1:4=.99,5=1,6=1.02,7=1.12,8=1.18,9=1.24,12=1.39"),
	MAGNESIUM("Mg", "Magnesium", 24.305, 1.41, 1.73, 1.5, 0x8AFF00, "24:78.99,25:10,26:11.01", "2:4=.57,5=.66,6=.72,8=.89"),
	ALUMINUM("Al", "Aluminum", 26.981538, 1.21, 1.84, 1.25, 0xBFA6A6, "27:100", "3:4=.39,5=.48,6=.535"),
	SILICON("Si", "Silicon", 28.0855, 1.11, 2.1, 1.1, 0xF0C8A0, "28:92.2297,29:4.6832,30:3.0872", "4:4=.26,6=.4"),
	PHOSPHORUS("P", "Phosphorus", 30.973761, 1.07, 1.8, 1, 0xFF8000, "31:100", "3:6=.44;5:4=.17,5=.29,6=.38"),
	SULFUR("S", "Sulfur", 32.065, 1.05, 1.8, 1, 0xFFFF30, "32:94.93,33:0.76,34:4.29,36:0.02", "-2:6=1.84;4:6=.37;6:4=.12,6=.29"),
	CHLORINE("Cl", "Chlorine", 35.453, 1.02, 1.75, 1, 0x1FF01F, "35:75.78,37:24.22", "-1:6=1.81;5:3=.12;7:4=.08,6=.27"),
	ARGON("Ar", "Argon", 39.948, 1.06, 1.88, .71, 0x80D1E3, "36:0.3365,38:0.0632,40:99.6003", ""),
	POTASSIUM("K", "Potassium", 39.0983, 2.03, 2.75, 2.2, 0x8F40D4, "39:93.2581,40:0.0117,41:6.7302", "1:4=1.37,6=1.38,7=1.46,8=1.51,9=1.55,10=1.59,12=1.64"),
	CALCIUM("Ca", "Calcium", 40.078, 1.76, 2.31, 1.8, 0x3DFF00, "40:96.941,42:0.647,43:0.135,44:2.086,46:0.004,48:0.187", "2:6=1,7=1.06,8=1.12,9=1.18,10=1.23,12=1.34"),
	SCANDIUM("Sc", "Scandium", 44.95591, 1.7, 2.15, 1.6, 0xE6E6E6, "45:100", "3:6=.745,8=.87"),
	TITANIUM("Ti", "Titanium", 47.867, 1.6, 2.11, 1.4, 0xBFC2C7, "46:8.25,47:7.44,48:73.72,49:5.41,50:5.18", "2:6=.86;3:6=.67;4:4=.42,5=.51,6=.605,8=.74"),
	VANADIUM("V", "Vanadium", 50.9415, 1.53, 2.07, 1.35, 0xA6A6AB, "50:0.25,51:99.75", "2:6=.79;3:6=.64;4:5=.53,6=.58,8=.72;5:4=.355,5=.46,6=.54"),
	CHROMIUM("Cr", "Chromium", 51.9961, 1.39, 2.06, 1.4, 0x8A99C7, "50:4.345,52:83.789,53:9.501,54:2.365", "2:6=.8;3:6=.615;4:4=.41,6=.55;5:4=.345,6=.49,8=.57;6:4=.26,6=.44"),
	MANGANESE("Mn", "Manganese", 54.938049, 1.39, 2.05, 1.4, 0x9C7AC7, "55:100", "2:4=.66,5=.75,6=.83,7=.9,8=.96;3:5=.58,6=.645;4:4=.39,6=.53;5:4=.33;6:4=.255;7:4=.25,6=.46"),
	IRON("Fe", "Iron", 55.845, 1.32, 2.04, 1.4, 0xE06633, "54:5.845,56:91.754,57:2.119,58:0.282", "2:4=.63,6=.78,8=.92;3:4=.49,5=.58,6=.645,8=.78;4:6=.585;6:4=.25"),
	COBALT("Co", "Cobalt", 58.9332, 1.26, 2, 1.35, 0xF090A0, "59:100", "2:4=.58,5=.67,6=.745,8=.9;3:6=.61;4:4=.4,6=.53"),
	NICKEL("Ni", "Nickel", 58.6934, 1.24, 1.97, 1.35, 0x50D050, "58:68.0769,60:26.2231,61:1.1399,62:3.6345,64:0.9256", "2:4=.55,5=.63,6=.69;3:6=.6;4:6=.48"),
	COPPER("Cu", "Copper", 63.546, 1.32, 1.96, 1.35, 0xC88033, "63:69.17,65:30.83", "1:2=.46,4=.6,6=.77;2:4=.57,5=.65,6=.73;3:6=.54"),
	ZINC("Zn", "Zinc", 65.409, 1.22, 2.01, 1.35, 0x7D80B0, "64:48.63,66:27.9,67:4.1,68:18.75,70:0.62", "2:4=.6,5=.68,6=.74,8=.9"),
	GALLIUM("Ga", "Gallium", 69.723, 1.22, 1.87, 1.3, 0xC28F8F, "69:60.108,71:39.892", "3:4=.47,5=.55,6=.62"),
	GERMANIUM("Ge", "Germanium", 72.64, 1.2, 2.11, 1.25, 0x668F8F, "70:20.84,72:27.54,73:7.73,74:36.28,76:7.61", "2:6=.73;4:4=.39,6=.53"),
	ARSENIC("As", "Arsenic", 74.9216, 1.19, 1.85, 1.15, 0xBD80E3, "75:100", "3:6=.58;5:4=.335,6=.46"),
	SELENIUM("Se", "Selenium", 78.96, 1.2, 1.9, 1.15, 0xFFA100, "74:0.89,76:9.37,77:7.63,78:23.77,80:49.61,82:8.73", "-2:6=1.98;4:6=.5;6:4=.28,6=.42"),
	BROMINE("Br", "Bromine", 79.904, 1.2, 1.85, 1.15, 0xA62929, "79:50.69,81:49.31", "-1:6=1.96;3:4=.59;5:3=.31;7:4=.25,6=.39"),
	KRYPTON("Kr", "Krypton", 83.798, 1.16, 2.02, 0, 0x5CB8D1, "78:0.35,80:2.28,82:11.58,83:11.49,84:57,86:17.3", ""),
	RUBIDIUM("Rb", "Rubidium", 85.4678, 2.2, 3.03, 2.35, 0x702EB0, "85:72.17,87:27.83", "1:6=1.52,7=1.56,8=1.61,9=1.63,10=1.66,11=1.69,12=1.72,14=1.83"),
	STRONTIUM("Sr", "Strontium", 87.62, 1.95, 2.49, 2, 0x00FF00, "84:0.56,86:9.86,87:7,88:82.58", "2:6=1.18,7=1.21,8=1.26,9=1.31,10=1.36,12=1.44"),
	YTTRIUM("Y", "Yttrium", 88.90585, 1.9, 2.32, 1.8, 0x94FFFF, "89:100", "3:6=.9,7=.96,8=1.019,9=1.075"),
	ZIRCONIUM("Zr", "Zirconium", 91.224, 1.75, 2.23, 1.55, 0x94E0E0, "90:51.45,91:11.22,92:17.15,94:17.38,96:2.8", "4:4=.59,5=.66,6=.72,7=.78,8=.84,9=.89"),
	NIOBIUM("Nb", "Niobium", 92.90638, 1.64, 2.18, 1.45, 0x73C2C9, "93:100", "3:6=.72;4:6=.68,8=.79;5:4=.48,6=.64,7=.69,8=.74"),
	MOLYBDENUM("Mo", "Molybdenum", 95.94, 1.54, 2.17, 1.45, 0x54B5B5, "92:14.84,94:9.25,95:15.92,96:16.68,97:9.55,98:24.13,100:9.63", "3:6=.69;4:6=.65;5:4=.46,6=.61;6:4=.41,5=.5,6=.59,7=.73"),
	/**
	 * An empty isotope string leaves the isotope list empty, while the mass field still holds 98.
	 */
	TECHNETIUM("Tc", "Technetium", 98, 1.47, 2.16, 1.35, 0x3B9E9E, "", "4:6=.645;5:6=.6;7:4=.37,6=.56"),
	RUTHENIUM("Ru", "Ruthenium", 101.07, 1.46, 2.13, 1.3, 0x248F8F, "96:5.54,98:1.87,99:12.76,100:12.6,101:17.06,102:31.55,104:18.62", "3:6=.68;4:6=.62;5:6=.565;7:4=.38;8:4=.36"),
	RHODIUM("Rh", "Rhodium", 102.9055, 1.42, 2.1, 1.35, 0x0A7D8C, "103:100", "3:6=.665;4:6=.6;5:6=.55"),
	PALLADIUM("Pd", "Palladium", 106.42, 1.39, 2.1, 1.4, 0x006985, "102:1.02,104:11.14,105:22.33,106:27.33,108:26.46,110:11.72", "1:2=.59;2:4=.64,6=.86;3:6=.76;4:6=.615"),
	SILVER("Ag", "Silver", 107.8682, 1.45, 2.11, 1.6, 0xC0C0C0, "107:51.839,109:48.161", "1:2=.67,4=1,5=1.09,6=1.15,7=1.22,8=1.28;2:4=.79,6=.94;3:4=.67,6=.75"),
	CADMIUM("Cd", "Cadmium", 112.411, 1.44, 2.18, 1.55, 0xFFD98F, "106:1.25,108:0.89,110:12.49,111:12.8,112:24.13,113:12.22,114:28.73,116:7.49", "2:4=.78,5=.87,6=.95,7=1.03,8=1.1,12=1.31"),
	INDIUM("In", "Indium", 114.818, 1.42, 1.93, 1.55, 0xA67573, "113:4.29,115:95.71", "3:4=.62,6=.8,8=.92"),
	TIN("Sn", "Tin", 118.71, 1.39, 2.17, 1.45, 0x668080, "112:0.97,114:0.66,115:0.34,116:14.54,117:7.68,118:24.22,119:8.59,120:32.58,122:4.63,124:5.79", "4:4=.55,5=.62,6=.69,7=.75,8=.81"),
	ANTIMONY("Sb", "Antimony", 121.76, 1.39, 2.06, 1.45, 0x9E63B5, "121:57.21,123:42.79", "3:4=.76,5=.8,6=.76;5:6=.6"),
	TELLURIUM("Te", "Tellurium", 127.6, 1.38, 2.06, 1.4, 0xD47A00, "120:0.09,122:2.55,123:0.89,124:4.74,125:7.07,126:18.84,128:31.74,130:34.08", "-2:6=2.21;4:3=.52,4=.66,6=.97;6:4=.43,6=.56"),
	IODINE("I", "Iodine", 126.90447, 1.39, 1.98, 1.4, 0x940094, "127:100", "-1:6=2.2;5:3=.44,6=.95;7:4=.42,6=.53"),
	XENON("Xe", "Xenon", 131.293, 1.4, 2.16, 0, 0x429EB0, "124:0.09,126:0.09,128:1.92,129:26.44,130:4.08,131:21.18,132:26.89,134:10.44,136:8.87", "8:4=.4,6=.48"),
	CESIUM("Cs", "Cesium", 132.90545, 2.44, 3.43, 2.6, 0x57178F, "133:100", "1:6=1.67,8=1.74,9=1.78,10=1.81,11=1.85,12=1.88"),
	BARIUM("Ba", "Barium", 137.327, 2.15, 2.68, 2.15, 0x00C900, "130:0.106,132:0.101,134:2.417,135:6.592,136:7.854,137:11.232,138:71.698", "2:6=1.35,7=1.38,8=1.42,9=1.47,10=1.52,11=1.57,12=1.61"),
	LANTHANUM("La", "Lanthanum", 138.9055, 2.07, 2.43, 1.95, 0x70D4FF, "138:0.09,139:99.91", "3:6=1.032,7=1.1,8=1.16,9=1.216,10=1.27,12=1.36"),
	CERIUM("Ce", "Cerium", 140.116, 2.04, 2.42, 1.85, 0xFFFFC7, "136:0.185,138:0.251,140:88.45,142:11.114", "3:6=1.01,7=1.07,8=1.143,9=1.196,10=1.25,12=1.34;4:6=.87,8=.97,10=1.07,12=1.14"),
	PRASEODYMIUM("Pr", "Praseodymium", 140.90765, 2.03, 2.4, 1.85, 0xD9FFC7, "141:100", "3:6=.99,8=1.126,9=1.179;4:6=.85,8=.96"),
	NEODYMIUM("Nd", "Neodymium", 144.24, 2.01, 2.39, 1.85, 0xC7FFC7, "142:27.2,143:12.2,144:23.8,145:8.3,146:17.2,148:5.7,150:5.6", "2:8=1.29,9=1.35;3:6=.983,8=1.109,9=1.163,12=1.27"),
	PROMETHIUM("Pm", "Promethium", 145, 1.99, 2.38, 1.85, 0xA3FFC7, "", "3:6=.97,8=1.093,9=1.144"),
	SAMARIUM("Sm", "Samarium", 150.36, 1.98, 2.36, 1.85, 0x8FFFC7, "144:3.07,147:14.99,148:11.24,149:13.82,150:7.38,152:26.75,154:22.75", "2:7=1.22,8=1.27,9=1.32;3:6=.958,7=1.02,8=1.079,9=1.132,12=1.24"),
	EUROPIUM("Eu", "Europium", 151.964, 1.98, 2.35, 1.85, 0x61FFC7, "151:47.81,153:52.19", "2:6=1.17,7=1.2,8=1.25,9=1.3,10=1.35;3:6=.947,7=1.01,8=1.066,9=1.12"),
	GADOLINIUM("Gd", "Gadolinium", 157.25, 1.96, 2.34, 1.8, 0x45FFC7, "152:0.2,154:2.18,155:14.8,156:20.47,157:15.65,158:24.84,160:21.86", "3:6=.938,7=1,8=1.053,9=1.107"),
	TERBIUM("Tb", "Terbium", 158.92534, 1.94, 2.33, 1.75, 0x30FFC7, "159:100", "3:6=.923,7=.98,8=1.04,9=1.095;4:6=.76,8=.88"),
	DYSPROSIUM("Dy", "Dysprosium", 162.5, 1.92, 2.31, 1.75, 0x1FFFC7, "156:0.06,158:0.1,160:2.34,161:18.91,162:25.51,163:24.9,164:28.18", "2:6=1.07,7=1.13,8=1.19;3:6=.912,7=.97,8=1.027,9=1.083"),
	HOLMIUM("Ho", "Holmium", 164.93032, 1.92, 2.3, 1.75, 0x00FF9C, "165:100", "3:6=.901,8=1.015,9=1.072,10=1.12"),
	ERBIUM("Er", "Erbium", 167.259, 1.89, 2.29, 1.75, 0x00E675, "162:0.14,164:1.61,166:33.61,167:22.93,168:26.78,170:14.93", "3:6=.89,7=.945,8=1.004,9=1.062"),
	THULIUM("Tm", "Thulium", 168.93421, 1.9, 2.27, 1.75, 0x00D452, "169:100", "2:6=1.03,7=1.09;3:6=.88,8=.994,9=1.052"),
	YTTERBIUM("Yb", "Ytterbium", 173.04, 1.87, 2.26, 1.75, 0x00BF38, "168:0.13,170:3.04,171:14.28,172:21.83,173:16.13,174:31.83,176:12.76", "2:6=1.02,7=1.08,8=1.14;3:6=.868,7=.925,8=.985,9=1.042"),
	LUTETIUM("Lu", "Lutetium", 174.967, 1.87, 2.24, 1.75, 0x00AB24, "175:97.41,176:2.59", "3:6=.861,8=.977,9=1.032"),
	HAFNIUM("Hf", "Hafnium", 178.49, 1.75, 2.23, 1.55, 0x4DC2FF, "174:0.16,176:5.26,177:18.6,178:27.28,179:13.62,180:35.08", "4:4=.58,6=.71,7=.76,8=.83"),
	TANTALUM("Ta", "Tantalum", 180.9479, 1.7, 2.22, 1.45, 0x4DA6FF, "180:0.012,181:99.988", "3:6=.72;4:6=.68;5:6=.64,7=.69,8=.74"),
	TUNGSTEN("W", "Tungsten", 183.84, 1.62, 2.18, 1.35, 0x2194D6, "180:0.12,182:26.5,183:14.31,184:30.64,186:28.43", "4:6=.66;5:6=.62;6:4=.42,5=.51,6=.6"),
	RHENIUM("Re", "Rhenium", 186.207, 1.51, 2.16, 1.35, 0x267DAB, "185:37.4,187:62.6", "4:6=.63;5:6=.58;6:6=.55;7:4=.38,6=.53"),
	OSMIUM("Os", "Osmium", 190.23, 1.44, 2.16, 1.3, 0x266696, "184:0.02,186:1.59,187:1.96,188:13.24,189:16.15,190:26.26,192:40.78", "4:6=.63;5:6=.575;6:5=.49,6=.545;7:6=.525;8:4=.39"),
	IRIDIUM("Ir", "Iridium", 192.217, 1.41, 2.13, 1.35, 0x175487, "191:37.3,193:62.7", "3:6=.68;4:6=.625;5:6=.57"),
	PLATINUM("Pt", "Platinum", 195.078, 1.36, 2.13, 1.35, 0xD0D0E0, "190:0.014,192:0.782,194:32.967,195:33.832,196:25.242,198:7.163", "2:4=.6,6=.8;4:6=.625;5:6=.57"),
	GOLD("Au", "Gold", 196.96655, 1.36, 2.14, 1.35, 0xFFD123, "197:100", "1:6=1.37;3:4=.68,6=.85;5:6=.57"),
	MERCURY("Hg", "Mercury", 200.59, 1.32, 2.23, 1.5, 0xB8B8D0, "196:0.15,198:9.97,199:16.87,200:23.1,201:13.18,202:29.86,204:6.87", "1:3=.97,6=1.19;2:2=.69,4=.96,6=1.02,8=1.14"),
	THALLIUM("Tl", "Thallium", 204.3833, 1.45, 1.96, 1.9, 0xA6544D, "203:29.524,205:70.476", "1:6=1.5,8=1.59,12=1.7;3:4=.75,6=.885,8=.98"),
	LEAD("Pb", "Lead", 207.2, 1.46, 2.02, 1.8, 0x575961, "204:1.4,206:24.1,207:22.1,208:52.4", "2:4=.98,6=1.19,7=1.23,8=1.29,9=1.35,10=1.4,11=1.45,12=1.49;4:4=.65,5=.73,6=.775,8=.94"),
	BISMUTH("Bi", "Bismuth", 208.98038, 1.48, 2.07, 1.6, 0x9E4FB5, "209:100", "3:5=.96,6=1.03,8=1.17;5:6=.76"),
	POLONIUM("Po", "Polonium", 209, 1.4, 1.97, 1.9, 0xAB5C00, "", "4:6=.94,8=1.08;6:6=.67"),
	ASTATINE("At", "Astatine", 210, 1.5, 2.02, 0, 0x754F45, "", "7:6=.62"),
	RADON("Rn", "Radon", 222, 1.5, 2.2, 0, 0x428296, "", ""),
	FRANCIUM("Fr", "Francium", 223, 2.6, 3.48, 0, 0x420066, "", "1:6=1.8"),
	RADIUM("Ra", "Radium", 226, 2.21, 2.83, 2.15, 0x007D00, "", "2:8=1.48,12=1.7"),
	ACTINIUM("Ac", "Actinium", 227, 2.15, 2.47, 1.95, 0x70ABFA, "", "3:6=1.12"),
	THORIUM("Th", "Thorium", 232.0381, 2.06, 2.45, 1.8, 0x00BAFF, "232:100", "4:6=.94,8=1.05,9=1.09,10=1.13,11=1.18,12=1.21"),
	PROTACTINIUM("Pa", "Protactinium", 231.03588, 2, 2.1, 1.8, 0x00A1FF, "231:100", "3:6=1.04;4:6=.9,8=1.01;5:6=.78,8=.91,9=.95"),
	URANIUM("U", "Uranium", 238.02891, 1.96, 2.41, 1.75, 0x008FFF, "234:0.0055,235:0.72,238:99.2745", "3:6=1.025;4:6=.89,7=.95,8=1,9=1.05,12=1.17;5:6=.76,7=.84;6:2=.45,4=.52,6=.73,7=.81,8=.86"),
	NEPTUNIUM("Np", "Neptunium", 237, 1.9, 2.39, 1.75, 0x0080FF, "", "2:6=1.1;3:6=1.01;4:6=.87,8=.98;5:6=.75;6:6=.72;7:6=.71"),
	PLUTONIUM("Pu", "Plutonium", 244, 1.87, 2.43, 1.75, 0x006BFF, "", "3:6=1;4:6=.86,8=.96;5:6=.74;6:6=.71"),
	AMERICIUM("Am", "Americium", 243, 1.8, 2.44, 1.75, 0x545CF2, "", "2:7=1.21,8=1.26,9=1.31;3:6=.975,8=1.09;4:6=.85,8=.95"),
	CURIUM("Cm", "Curium", 247, 1.69, 2.45, 0, 0x785CE3, "", "3:6=.97;4:6=.85,8=.95"),
	BERKELIUM("Bk", "Berkelium", 247, 0, 2.44, 0, 0x8A4FE3, "", "3:6=.96;4:6=.83,8=.93"),
	CALIFORNIUM("Cf", "Californium", 251, 0, 2.45, 0, 0xA136D4, "", "3:6=.95;4:6=.821,8=.92"),
	EINSTEINIUM("Es", "Einsteinium", 252, 0, 2.45, 0, 0xB31FD4, "", ""),
	FERMIUM("Fm", "Fermium", 257, 0, 2.45, 0, 0xB31FBA, "", ""),
	MENDELEVIUM("Md", "Mendelevium", 258, 0, 2.46, 0, 0xB30DA6, "", ""),
	NOBELIUM("No", "Nobelium", 259, 0, 2.46, 0, 0xBD0D87, "", "2:6=1.1"),
	/**
	 * All three radii are 0 here, so the Radii object holds three empty properties.
	 */
	LAWRENCIUM("Lr", "Lawrencium", 262, 0, 0, 0, 0xC70066, "", ""),
	RUTHERFORDIUM("Rf", "Rutherfordium", 261, 0, 0, 0, 0xCC0059, "", ""),
	DUBNIUM("Db", "Dubnium", 262, 0, 0, 0, 0xD1004F, "", ""),
	SEABORGIUM("Sg", "Seaborgium", 266, 0, 0, 0, 0xD90045, "", ""),
	BOHRIUM("Bh", "Bohrium", 264, 0, 0, 0, 0xE00038, "", ""),
	HASSIUM("Hs", "Hassium", 277, 0, 0, 0, 0xE6002E, "", ""),
	MEITNERIUM("Mt", "Meitnerium", 268, 0, 0, 0, 0xEB0026, "", ""),
	DARMSTADTIUM("Ds", "Darmstadtium", 281, 0, 0, 0, 0xFF1493, "", ""),
	ROENTGENIUM("Rg", "Roentgenium", 272, 0, 0, 0, 0xFF1493, "", ""),
	COPERNICIUM("Cn", "Copernicium", 285, 0, 0, 0, 0xFF1493, "", ""),
	NIHONIUM("Nh", "Nihonium", 286, 0, 0, 0, 0xFF1493, "", ""),
	FLEROVIUM("Fl", "Flerovium", 289, 0, 0, 0, 0xFF1493, "", ""),
	MOSCOVIUM("Mc", "Moscovium", 289, 0, 0, 0, 0xFF1493, "", ""),
	LIVERMORIUM("Lv", "Livermorium", 293, 0, 0, 0, 0xFF1493, "", ""),
	TENNESSINE("Ts", "Tennessine", 294, 0, 0, 0, 0xFF1493, "", ""),
	/**
	 * This is the last constant, so values().length is 118, which is the upper bound symbolOf
	 * accepts.
	 */
	OGANESSON("Og", "Oganesson", 294, 0, 0, 0, 0xFF1493, "", "");

	/** Rasmol "cpk" scheme (other elements deep pink). */
	private static final String RASMOL = "H:FFFFFF He:FFC0CB Li:B22222 B,Cl:00FF00 C:C8C8C8 N:8F8FFF O:F00000 F,Si,Au:DAA520 Na:0000FF "
			+ "Mg:228B22 Al,Ca,Ti,Cr,Mn,Ag:808090 P,Fe,Ba:FFA500 S:FFC832 Ni,Cu,Zn,Br:A52A2A I:A020F0";

	/** PyMOL colours that differ from Jmol's. */
	private static final String PYMOL = "H:E6E6E6 C:33FF33 N:3333FF O:FF4D4D S:E6C640";

	/** Corey-Pauling-Koltun colours (other elements pink). */
	private static final String CPK = "H:FFFFFF C:222222 N:2233FF O:FF2200 F,Cl:1FF01F Br:992200 I:6600BB He,Ne,Ar,Kr,Xe,Rn:00FFFF "
			+ "P:FF9900 S:FFFF00 B:FFAA77 Li,Na,K,Rb,Cs,Fr:7700FF Be,Mg,Ca,Sr,Ba,Ra:007700 Ti:999999 Fe:DD7700";

	private final String symbol;

	private final String name;

	private final MeasureProperty mass;

	private final Radii radii;

	private final Colors colors;

	/**
	 * Filled only by the constructor, in the order the entries appear in the data string.
	 */
	private final ArrayList<Isotope> isotopes = new ArrayList<Isotope>();

	/**
	 * Holds one entry per ';' group of the ionic string, in string order.
	 */
	private final ArrayList<IonicRadius> ionicRadii = new ArrayList<IonicRadius>();

	/** Further data (e.g. boiling points) as PropertyBase objects. */
	private final PropertyList properties = new PropertyList();

	/**
	 * Runs once per constant while the enum class initializes. A malformed data string throws
	 * here, for example a NumberFormatException or a missing ':' giving a substring index error,
	 * and the enum class then fails to load.
	 */
	private Element2(final String symbol, final String name, final double mass, final double covalent, final double vanDerWaals,
			final double atomic, final int jmol, final String isotopes, final String ionicRadii) {
		this.symbol = symbol;
		this.name = name;
		// The mass is stored in atomic mass units and cited to MASSES.
		this.mass = new MeasureProperty(Measure.valueOf(mass, NonSI.ATOMIC_MASS), Sources.MASSES);
		// Passing through radius turns every 0 into an empty property, while other values,
		// including negative ones, are kept in angstroms.
		this.radii = new Radii(radius(covalent, Sources.COVALENT), radius(vanDerWaals, Sources.VAN_DER_WAALS), radius(atomic, Sources.ATOMIC));
		// The first scheme uses the int from the constant's line directly. The second and fourth
		// are looked up in their tables, each with its own fixed fallback colour. The third falls
		// back to that same int, so only the elements listed in its table differ from the first
		// scheme. The tables can be read here because they are constant string expressions; a
		// static field computed at run time would still be null while the constants are built.
		this.colors = new Colors(new Color(jmol), new Color(colorOf(RASMOL, symbol, 0xFF1493)), new Color(colorOf(PYMOL, symbol, jmol)),
				new Color(colorOf(CPK, symbol, 0xDD77FF)));
		// Isotopes are separated by ','. An empty string yields one empty piece, which the isEmpty
		// test skips.
		for (final String isotope : isotopes.split(",")) {
			if (!isotope.isEmpty()) {
				final int colon = isotope.indexOf(':');
				// Example: "16:99.757" has its colon at index 2, giving mass number 16 and an
				// abundance of 99.757 percent. The abundance reuses the MASSES citation.
				this.isotopes.add(new Isotope(Integer.parseInt(isotope.substring(0, colon)), new MeasureProperty(
						Measure.valueOf(Double.parseDouble(isotope.substring(colon + 1)), NonSI.PERCENT), Sources.MASSES)));
			}
		}
		// Each ';' group holds one charge state with all of its coordinations.
		for (final String ion : ionicRadii.split(";")) {
			if (!ion.isEmpty()) {
				final int colon = ion.indexOf(':');
				// The charge is the text before ':' and may carry a sign, such as "-2".
				final IonicRadius ionicRadius = new IonicRadius(Integer.parseInt(ion.substring(0, colon)));
				// After the colon, entries are separated by ',' and each one has the form
				// "coordination=radius".
				for (final String entry : ion.substring(colon + 1).split(",")) {
					final int equals = entry.indexOf('=');
					// Example: oxygen's "-2:2=1.35,3=1.36,4=1.38,6=1.4,8=1.42" gives one charge -2
					// group with five coordinations, from 2 at 1.35 Å to 8 at 1.42 Å. The radius
					// helper also turns a radius of exactly 0 into an empty property here.
					ionicRadius.coordinations.add(new Coordination(Integer.parseInt(entry.substring(0, equals)),
							radius(Double.parseDouble(entry.substring(equals + 1)), Sources.IONIC)));
				}
				// The group is added only after all of its coordinations have been parsed.
				this.ionicRadii.add(ionicRadius);
			}
		}
	}

	/** @return the radius in angstroms, or an empty property for 0 (unknown) */
	private static MeasureProperty radius(final double radius, final Citation source) {
		// The value 0 means the radius is unknown. Negative values, such as some small-cation
		// radii in the table, pass through unchanged.
		return radius == 0 ? MeasureProperty.createEmpty() : new MeasureProperty(Measure.valueOf(radius, NonSI.ANGSTROM), source);
	}

	/** Looks the symbol up in a colour table of "symbol,symbol:RRGGBB" entries. */
	private static int colorOf(final String table, final String symbol, final int fallback) {
		// Table entries are separated by single spaces. Every entry must contain ':', otherwise
		// substring(0, -1) throws.
		for (final String entry : table.split(" ")) {
			final int colon = entry.indexOf(':');
			// Wrapping both sides in commas makes the test match whole symbols only. For example,
			// ",F,Cl," contains ",Cl," but not ",C,", so carbon does not match chlorine's entry.
			// The first matching entry wins.
			if (("," + entry.substring(0, colon) + ",").contains("," + symbol + ",")) {
				// The six hex digits are parsed in base 16 to give the colour int.
				return Integer.parseInt(entry.substring(colon + 1), 16);
			}
		}
		// Returned when the symbol appears in no entry of the table.
		return fallback;
	}

	public final String getSymbol() {
		return this.symbol;
	}

	public final String getName() {
		return this.name;
	}

	public final int getAtomicNumber() {
		// Hydrogen gives 1 and the last constant gives 118. Inserting or reordering constants
		// would shift every number, including the ranges EighteenthCheck tests.
		return ordinal() + 1;
	}

	/** @return the symbol of the element of the atomic number, carbon's for a number of no element */
	public static String symbolOf(int atomicNumber) {
		// Valid numbers run from 1 to 118. For example, 8 reads values()[7], which is oxygen,
		// giving "O". A value of 0, a negative value or 119 gives carbon's symbol instead. Each
		// call to values() builds a new array.
		return atomicNumber > 0 && atomicNumber <= values().length ? values()[atomicNumber - 1].getSymbol() : CARBON.getSymbol();
	}

	/** @return the standard atomic weight (u); for elements without stable isotopes the mass number of the longest-lived one */
	public final MeasureProperty getMass() {
		return this.mass;
	}

	public final Radii getRadii() {
		return this.radii;
	}

	public final Colors getColors() {
		return this.colors;
	}

	/** @return the naturally occurring isotopes */
	public final ArrayList<Isotope> getIsotopes() {
		// Returns the stored list itself, not a copy.
		return this.isotopes;
	}

	/** @return the ionic radii, one entry per charge */
	public final ArrayList<IonicRadius> getIonicRadii() {
		return this.ionicRadii;
	}

	public final PropertyList getProperties() {
		return this.properties;
	}

	/** Measured properties of an element, such as its boiling point. */
	public static final class PropertyList extends ArrayList<MeasureProperty> {

		/**
		 * Appends the property with no check for duplicates.
		 */
		public final void addProperty(MeasureProperty property) {
			this.add(property);
		}
	}

	/** Covalent, van der Waals and atomic radius. */
	public static final class Radii {

		private final MeasureProperty covalent, vanDerWaals, atomic;

		/**
		 * Private, so Radii objects are made only by the Element2 constructor.
		 */
		private Radii(final MeasureProperty covalent, final MeasureProperty vanDerWaals, final MeasureProperty atomic) {
			this.covalent = covalent;
			this.vanDerWaals = vanDerWaals;
			this.atomic = atomic;
		}

		public final MeasureProperty getCovalent() {
			return this.covalent;
		}

		public final MeasureProperty getVanDerWaals() {
			return this.vanDerWaals;
		}

		public final MeasureProperty getAtomic() {
			return this.atomic;
		}
	}

	/** The element's colour in each colour scheme. */
	public static final class Colors {

		private final ColorProperty jmol, rasmol, pymol, cpk;

		private Colors(final Color jmol, final Color rasmol, final Color pymol, final Color cpk) {
			// Each colour is paired with the citation of its own scheme.
			this.jmol = new ColorProperty(jmol, Sources.JMOL);
			this.rasmol = new ColorProperty(rasmol, Sources.RASMOL);
			this.pymol = new ColorProperty(pymol, Sources.PYMOL);
			this.cpk = new ColorProperty(cpk, Sources.CPK);
		}

		public final ColorProperty getJmol() {
			return this.jmol;
		}

		public final ColorProperty getRasmol() {
			return this.rasmol;
		}

		public final ColorProperty getPymol() {
			return this.pymol;
		}

		public final ColorProperty getCpk() {
			return this.cpk;
		}
	}

	/** The ionic radii of one charge state, by coordination number. */
	public static final class IonicRadius {

		private final int charge;

		/**
		 * The Element2 constructor fills this list directly through private access, in the order
		 * of the data string.
		 */
		private final ArrayList<Coordination> coordinations = new ArrayList<Coordination>();

		private IonicRadius(final int charge) {
			this.charge = charge;
		}

		public final int getCharge() {
			return this.charge;
		}

		public final ArrayList<Coordination> getCoordinations() {
			return this.coordinations;
		}
	}

	/** An ionic radius at one coordination number. */
	public static final class Coordination {

		private final int coordinationNumber;

		private final MeasureProperty radius;

		private Coordination(final int coordinationNumber, final MeasureProperty radius) {
			this.coordinationNumber = coordinationNumber;
			this.radius = radius;
		}

		public final int getCoordinationNumber() {
			return this.coordinationNumber;
		}

		public final MeasureProperty getRadius() {
			return this.radius;
		}
	}

	/** Sources of the data. */
	private static final class Sources {

		/**
		 * Each Citation object is shared by every element that uses that kind of data. They are
		 * held in this nested class so that Java creates them on its first access from a
		 * constant's constructor. Static fields of Element2 itself would still be null at that
		 * point, because enum constants are initialized first.
		 */
		static final Citation MASSES = new Citation(CitationType.WEBSITE), COVALENT = new Citation(CitationType.JOURNAL_ARTICLE),
				VAN_DER_WAALS = new Citation(CitationType.BOOK), ATOMIC = new Citation(CitationType.JOURNAL_ARTICLE),
				IONIC = new Citation(CitationType.JOURNAL_ARTICLE), JMOL = new Citation(CitationType.WEBSITE),
				RASMOL = new Citation(CitationType.JOURNAL_ARTICLE), PYMOL = new Citation(CitationType.WEBSITE),
				CPK = new Citation(CitationType.JOURNAL_ARTICLE);

		static {
			// This static block finishes before the first access returns, so every constant sees
			// fully filled citations.
			MASSES.addAuthor(new Author("J", "S", "Coursey"));
			MASSES.setTitle("Atomic Weights and Isotopic Compositions (version 2.4.1), National Institute of Standards and Technology");
			MASSES.setYear(2005);
			COVALENT.addAuthor(new Author("Beatriz", "Cordero"));
			COVALENT.setTitle("Covalent radii revisited");
			COVALENT.setJournal("Dalton Trans.");
			COVALENT.setYear(2008);
			VAN_DER_WAALS.setTitle("Atomic Radii of the Elements, in CRC Handbook of Chemistry and Physics, 91st Edition");
			VAN_DER_WAALS.setYear(2010);
			ATOMIC.addAuthor(new Author("John", "C", "Slater"));
			ATOMIC.setTitle("Atomic Radii in Crystals");
			ATOMIC.setJournal("J. Chem. Phys.");
			ATOMIC.setVolume(41);
			ATOMIC.setYear(1964);
			IONIC.addAuthor(new Author("Robert", "D", "Shannon"));
			IONIC.setTitle("Revised effective ionic radii and systematic studies of interatomic distances in halides and chalcogenides");
			IONIC.setJournal("Acta Cryst. A");
			IONIC.setVolume(32);
			IONIC.setYear(1976);
			// The two WEBSITE citations other than MASSES get only a title, with no author or
			// year.
			JMOL.setTitle("Jmol: an open-source Java viewer for chemical structures in 3D, element colors");
			RASMOL.addAuthor(new Author("Roger", "A", "Sayle"));
			RASMOL.setTitle("RASMOL: biomolecular graphics for all");
			RASMOL.setJournal("Trends Biochem. Sci.");
			RASMOL.setVolume(20);
			RASMOL.setYear(1995);
			PYMOL.setTitle("The PyMOL Molecular Graphics System, Schr\u00f6dinger, LLC");
			CPK.addAuthor(new Author("Walter", "L", "Koltun"));
			CPK.setTitle("Precision space-filling atomic models");
			CPK.setJournal("Biopolymers");
			CPK.setVolume(3);
			// The other citations get authors and titles, and where the code sets them, a journal,
			// volume and year.
			CPK.setYear(1965);
		}
	}
}
