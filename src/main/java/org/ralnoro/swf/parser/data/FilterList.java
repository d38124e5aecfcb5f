/*
 * A list of filters; toString prints each one through its own toString.
 */
package org.ralnoro.swf.parser.data;

import java.util.Arrays;

public class FilterList {
	public Filter[] filters;

	@Override
	public String toString() {
		return Arrays.toString(filters);
	}
}
