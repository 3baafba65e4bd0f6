/*
 * Maps an int code to a message string: getMessage switches on the code, and each recognised value
 * returns the string that decrypt_string.decrypt produces from an int array written inline for
 * that case. Unrecognised codes leave the switch and take the single fallback call at the end, so
 * the method returns a value from exactly one call for every input. The class keeps no fields, so
 * one call never affects another, and each call builds its array and calls decrypt_string.decrypt
 * again rather than reusing an earlier result.
 */
package com.ss.android.socialbase.downloader.query;

import com.common.decrypt_string;

/**
 * Holds only a static method and no instance state, so callers use getMessage directly without
 * creating an object.
 */
public class MessageLookup {
	// Returns the message text for the given code; unknown codes get the default text.
	public static String getMessage(int code) {
		// The switch matches on the exact int value, so the order of the cases below has no effect
		// on which one is chosen; a new code can go anywhere in the list as long as its value is
		// not already used, since a repeated case label will not compile.
		switch (code) {
			// Every case ends in a return, so there is no fall-through between cases and the text
			// for one code never depends on a neighbouring case.
			case 305:
				return decrypt_string.decrypt(new int[]{32248, 173, 139, 157, 216, 168, 138, 151, 128, 129});
			case 424:
				return decrypt_string.decrypt(new int[]{35893, 115, 84, 92, 89, 80, 81, 21, 113, 80, 69, 80, 91, 81, 80, 91, 86, 76});
			case 421:
				return decrypt_string.decrypt(new int[]{46543, 155, 160, 160, 239, 130, 174, 161, 182, 239, 140, 160, 161, 161, 170, 172, 187, 166, 160, 161, 188});
			case 414:
				return decrypt_string.decrypt(new int[]{24232, 250, 205, 217, 221, 205, 219, 220, 133, 253, 250, 225, 136, 252, 199, 199, 136, 228, 199, 198, 207});
			case 402:
				return decrypt_string.decrypt(new int[]{34732, 252, 205, 213, 193, 201, 194, 216, 140, 254, 201, 221, 217, 197, 222, 201, 200});
			// The switch does no formatting of its own: the returned string is exactly what
			// decrypt_string.decrypt yields for the array in that case, so changing a message
			// means replacing its whole array.
			case 203:
				return decrypt_string.decrypt(new int[]{593, 31, 62, 63, 124, 16, 36, 37, 57, 62, 35, 56, 37, 48, 37, 56, 39, 52, 113, 24, 63, 55, 62, 35, 60, 48, 37, 56, 62, 63});
			case 500:
				return decrypt_string.decrypt(new int[]{5049, 240, 215, 205, 220, 203, 215, 216, 213, 153, 234, 220, 203, 207, 220, 203, 153, 252, 203, 203, 214, 203});
			case 411:
				return decrypt_string.decrypt(new int[]{61977, 85, 124, 119, 126, 109, 113, 57, 75, 124, 104, 108, 112, 107, 124, 125});
			// Code 600 is the largest value handled; any code above it, such as 601, finds no case
			// and gets the default text.
			case 600:
				return decrypt_string.decrypt(new int[]{3947, 62, 5, 27, 10, 25, 24, 14, 10, 9, 7, 14, 75, 57, 14, 24, 27, 4, 5, 24, 14, 75, 35, 14, 10, 15, 14, 25, 24});
			case 509:
				return decrypt_string.decrypt(new int[]{20454, 164, 135, 136, 130, 145, 143, 130, 146, 142, 198, 170, 143, 139, 143, 146, 198, 163, 158, 133, 131, 131, 130, 131, 130});
			case 304:
				return decrypt_string.decrypt(new int[]{43860, 26, 59, 32, 116, 25, 59, 48, 61, 50, 61, 49, 48});
			case 505:
				return decrypt_string.decrypt(new int[]{38774, 62, 34, 34, 38, 86, 32, 19, 4, 5, 31, 25, 24, 86, 56, 25, 2, 86, 37, 3, 6, 6, 25, 4, 2, 19, 18});
			case 205:
				return decrypt_string.decrypt(new int[]{22537, 91, 108, 122, 108, 125, 41, 74, 102, 103, 125, 108, 103, 125});
			case 416:
				return decrypt_string.decrypt(new int[]{38725, 23, 32, 52, 48, 32, 54, 49, 32, 33, 101, 23, 36, 43, 34, 32, 101, 11, 42, 49, 101, 22, 36, 49, 44, 54, 35, 44, 36, 39, 41, 32});
			case 403:
				return decrypt_string.decrypt(new int[]{55111, 1, 40, 53, 37, 46, 35, 35, 34, 41});
			case 426:
				return decrypt_string.decrypt(new int[]{47243, 222, 251, 236, 249, 234, 239, 238, 171, 217, 238, 250, 254, 226, 249, 238, 239});
			case 407:
				return decrypt_string.decrypt(new int[]{53360, 32, 2, 31, 8, 9, 80, 49, 5, 4, 24, 21, 30, 4, 25, 19, 17, 4, 25, 31, 30, 80, 34, 21, 1, 5, 25, 2, 21, 20});
			case 425:
				return decrypt_string.decrypt(new int[]{42574, 27, 32, 33, 60, 42, 43, 60, 43, 42, 110, 13, 33, 34, 34, 43, 45, 58, 39, 33, 32});
			case 204:
				return decrypt_string.decrypt(new int[]{8192, 78, 111, 32, 67, 111, 110, 116, 101, 110, 116});
			case 412:
				return decrypt_string.decrypt(new int[]{19074, 210, 240, 231, 225, 237, 236, 230, 235, 246, 235, 237, 236, 162, 196, 227, 235, 238, 231, 230});
			case 307:
				return decrypt_string.decrypt(new int[]{14796, 152, 169, 161, 188, 163, 190, 173, 190, 181, 236, 158, 169, 168, 165, 190, 169, 175, 184});
			case 405:
				return decrypt_string.decrypt(new int[]{50981, 104, 64, 81, 77, 74, 65, 5, 107, 74, 81, 5, 100, 73, 73, 74, 82, 64, 65});
			case 408:
				return decrypt_string.decrypt(new int[]{54096, 2, 53, 33, 37, 53, 35, 36, 112, 4, 57, 61, 53, 63, 37, 36});
			case 303:
				return decrypt_string.decrypt(new int[]{40163, 176, 134, 134, 195, 172, 151, 139, 134, 145});
			case 302:
				return decrypt_string.decrypt(new int[]{4347, 182, 148, 141, 158, 219, 175, 158, 150, 139, 148, 137, 154, 137, 146, 151, 130});
			case 510:
				return decrypt_string.decrypt(new int[]{62118, 232, 201, 210, 134, 227, 222, 210, 195, 200, 194, 195, 194});
			case 506:
				return decrypt_string.decrypt(new int[]{45607, 113, 70, 85, 78, 70, 73, 83, 7, 102, 75, 84, 72, 7, 105, 66, 64, 72, 83, 78, 70, 83, 66, 84});
			case 201:
				return decrypt_string.decrypt(new int[]{8949, 182, 135, 144, 148, 129, 144, 145});
			case 400:
				return decrypt_string.decrypt(new int[]{47094, 180, 151, 146, 214, 164, 147, 135, 131, 147, 133, 130});
			case 501:
				return decrypt_string.decrypt(new int[]{36303, 129, 160, 187, 239, 134, 162, 191, 163, 170, 162, 170, 161, 187, 170, 171});
			case 206:
				return decrypt_string.decrypt(new int[]{65426, 194, 243, 224, 230, 251, 243, 254, 178, 209, 253, 252, 230, 247, 252, 230});
			case 404:
				return decrypt_string.decrypt(new int[]{10499, 77, 108, 119, 35, 69, 108, 118, 109, 103});
			case 507:
				return decrypt_string.decrypt(new int[]{43605, 28, 59, 38, 32, 51, 51, 60, 54, 60, 48, 59, 33, 117, 6, 33, 58, 39, 52, 50, 48});
			// The smallest handled codes, 100 to 102, are listed here out of numeric order; a code
			// below 100, including 0 or a negative value, matches nothing and falls to the default
			// text.
			case 101:
				return decrypt_string.decrypt(new int[]{40664, 139, 175, 177, 172, 187, 176, 177, 182, 191, 248, 136, 170, 183, 172, 183, 187, 183, 180, 171});
			case 102:
				return decrypt_string.decrypt(new int[]{6298, 202, 232, 245, 249, 255, 233, 233, 243, 244, 253});
			// Worked example: getMessage(200) matches this case and returns at once, while
			// getMessage(208), just past the unbroken run of cases 200 to 207, matches nothing and
			// reaches the fallback at the end of the method.
			case 200:
				return decrypt_string.decrypt(new int[]{25487, 192, 196});
			case 300:
				return decrypt_string.decrypt(new int[]{46781, 240, 200, 209, 201, 212, 205, 209, 216, 157, 254, 213, 210, 212, 222, 216, 206});
			case 100:
				return decrypt_string.decrypt(new int[]{53377, 194, 238, 239, 245, 232, 239, 244, 228});
			case 502:
				return decrypt_string.decrypt(new int[]{47999, 61, 30, 27, 95, 56, 30, 11, 26, 8, 30, 6});
			case 503:
				return decrypt_string.decrypt(new int[]{44549, 86, 96, 119, 115, 108, 102, 96, 37, 80, 107, 100, 115, 100, 108, 105, 100, 103, 105, 96});
			case 406:
				return decrypt_string.decrypt(new int[]{1836, 98, 67, 88, 12, 109, 79, 79, 73, 92, 88, 77, 78, 64, 73});
			// Codes 449 and 451 sit apart from the run of cases starting at 400; values inside
			// that range with no case, such as 419, 420 or 450, receive the default text rather
			// than a nearby message.
			case 449:
				return decrypt_string.decrypt(new int[]{44701, 207, 248, 233, 239, 228, 189, 202, 244, 233, 245});
			case 417:
				return decrypt_string.decrypt(new int[]{30212, 65, 124, 116, 97, 103, 112, 101, 112, 109, 107, 106, 36, 66, 101, 109, 104, 97, 96});
			case 451:
				return decrypt_string.decrypt(new int[]{45761, 148, 175, 160, 183, 160, 168, 173, 160, 163, 173, 164, 225, 135, 174, 179, 225, 141, 164, 166, 160, 173, 225, 147, 164, 160, 178, 174, 175, 178});
			case 423:
				return decrypt_string.decrypt(new int[]{46754, 238, 205, 193, 201, 199, 198});
			case 415:
				return decrypt_string.decrypt(new int[]{49658, 175, 148, 137, 143, 138, 138, 149, 136, 142, 159, 158, 218, 183, 159, 158, 147, 155, 218, 174, 131, 138, 159});
			case 207:
				return decrypt_string.decrypt(new int[]{42633, 196, 252, 229, 253, 224, 164, 218, 253, 232, 253, 252, 250});
			case 504:
				return decrypt_string.decrypt(new int[]{16070, 129, 167, 178, 163, 177, 167, 191, 230, 146, 175, 171, 163, 169, 179, 178});
			case 202:
				return decrypt_string.decrypt(new int[]{12671, 62, 28, 28, 26, 15, 11, 26, 27});
			case 301:
				return decrypt_string.decrypt(new int[]{17648, 189, 159, 134, 149, 148, 208, 160, 149, 130, 157, 145, 158, 149, 158, 132, 156, 137});
			case 306:
				return decrypt_string.decrypt(new int[]{50425, 170, 142, 144, 141, 154, 145, 217, 169, 139, 150, 129, 128});
			case 401:
				return decrypt_string.decrypt(new int[]{16621, 184, 131, 140, 152, 153, 133, 130, 159, 132, 151, 136, 137});
			case 409:
				return decrypt_string.decrypt(new int[]{50504, 11, 39, 38, 46, 36, 33, 43, 60});
			case 410:
				return decrypt_string.decrypt(new int[]{13772, 139, 163, 162, 169});
			case 413:
				return decrypt_string.decrypt(new int[]{37569, 147, 164, 176, 180, 164, 178, 181, 225, 132, 175, 181, 168, 181, 184, 225, 149, 174, 174, 225, 141, 160, 179, 166, 164});
			case 418:
				return decrypt_string.decrypt(new int[]{33032, 65, 47, 101, 40, 105, 40, 124, 109, 105, 120, 103, 124});
			case 422:
				return decrypt_string.decrypt(new int[]{5835, 158, 165, 187, 185, 164, 168, 174, 184, 184, 170, 169, 167, 174, 235, 142, 165, 191, 162, 191, 178});
			// Breaking here instead of returning sends every unmatched code to the statement after
			// the switch, which is the only path out of the method that does not return from
			// inside a case.
			default:
				break;
		}
		// The fallback passes a one-element array, unlike the longer arrays in the cases, so
		// unknown codes go through the same decrypt_string.decrypt call as known ones, with no
		// separate handling or exception for values the switch does not list.
		return decrypt_string.decrypt(new int[]{17882});
	}
}
