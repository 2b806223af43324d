/*
 * Holds two fixed arrays of integer resource identifiers as public constants.
 */
package cah.photo.africanwomanhairstyleeditorbraidcornrow;

public final class ResourceIdLists {
    public static final int[] attrIds = {2130968896, 2130968897, 2130968898, 2130968899, 2130968900, 2130968901};
    public static final int[] colorIds = {2130968680, 2130968681, 2130968702, 2130969410, 2130969413};
}
