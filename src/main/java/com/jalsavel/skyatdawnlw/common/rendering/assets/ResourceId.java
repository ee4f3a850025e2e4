package com.jalsavel.skyatdawnlw.common.rendering.assets;

/**
 * A resource descriptor, combining a {@link java.lang.Class Class}, a variant and a version number.
 * This class is intended to be immutable.
 *
 */
public class ResourceId {

    /** Version number. */
    public final int version;
    /** Variant number. */
    public final int variant;
    /** The {@link java.lang.Class Class object} of this descriptor. */
    public final Class resourceClass;

    /**
     * Constructs a new resource descriptor.
     *
     * @param resourceClass  The {@link java.lang.Class Class object} of this descriptor
     * @param variant        The variant of this descriptor
     * @param version        The version of this descriptor
     */
    public ResourceId(Class resourceClass, int variant, int version) {
        // Rejecting null here keeps equals, hashCode and toIdString from dereferencing a null
        // class.
        if (resourceClass == null) {
            throw new IllegalArgumentException("Resource class cannot be null");
        }

        this.resourceClass = resourceClass;
        this.variant = variant;
        this.version = version;
    }

    /**
     * Restore the resource description of an id string.
     *
     * @param id  The result of a previous call to {@link #toIdString() handy #toIdString()}.
     */
    public ResourceId(String id) {
        // Parse string in reverse.
        int classVersionDelim = id.lastIndexOf("_");
        // The id contains no underscore at all.
        if (classVersionDelim < 0) throw new IllegalArgumentException("Wrong id format: " + id);

        // If the last underscore is at index 0, the search starts at -1, finds nothing and throws.
        int variantVersionDelim = id.lastIndexOf("_", classVersionDelim - 1);
        if (variantVersionDelim < 0) throw new IllegalArgumentException("Wrong id format: " + id);

        // The class name is everything before the second-to-last underscore, so underscores inside
        // it survive. For example, "a.My_Layer_2_5" gives class a.My_Layer, variant 2 and version
        // 5.
        String className = id.substring(0, variantVersionDelim);
        String variantText = id.substring(variantVersionDelim + 1, classVersionDelim);
        String versionText = id.substring(classVersionDelim + 1);

        // parseInt throws NumberFormatException, itself an IllegalArgumentException, for
        // non-numeric parts. A negative variant such as "-1" parses because '-' is not a
        // delimiter.
        this.variant = Integer.parseInt(variantText);
        this.version = Integer.parseInt(versionText);

        try {
            // The class must be loadable by name. The not-found exception is replaced without
            // being attached as the cause.
            this.resourceClass = Class.forName(className);
        } catch (ClassNotFoundException ex) {
            throw new IllegalArgumentException("Unknown class: " + className);
        }
    }

    /**
     * A handy method to construct a resource id string from the individual parts.
     */
    public static String formatId(Class resourceClass, int variant, int resVersion) {
        return new ResourceId(resourceClass, variant, resVersion).toIdString();
    }

    /** Return an id string that can be used to restore this descriptor. */
    public String toIdString() {
        // The class_variant_version format is exactly what the String constructor parses back.
        return resourceClass.getName() + "_" + variant + "_" + version;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ResourceId)) {
            return false;
        }

        ResourceId that = (ResourceId) o;
        // All three parts are compared, matching the fields hashCode combines.
        return version == that.version && variant == that.variant && resourceClass.equals(that.resourceClass);
    }

    @Override
    public int hashCode() {
        int result = resourceClass.hashCode();
        result = 31 * result + variant;
        result = 31 * result + version;
        return result;
    }

    @Override
    public String toString() {
        return "Resource(" + resourceClass.getName() + ", " + variant + ", " + version + ")";
    }
}
