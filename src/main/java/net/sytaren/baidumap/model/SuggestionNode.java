/*
 * A search suggestion holding a uid, name, description and coordinates, created through the nested
 * Builder. The fields are public, so they can still be changed after build().
 */
package net.sytaren.baidumap.model;

/**
 * <pre>
 *     desc   :	最初的搜索推荐的Node
 * </pre>
 */
public class SuggestionNode {
    public String uid;
    public String name;
    public String description;

    public double latitude;
    public double longitude;

    @Override
    public String toString() {
        return "SuggestionNode{" +
                "latitude=" + latitude +
                ", longitude=" + longitude +
                ", name='" + name + '\'' +
                ", description='" + description + '\'' +
                ", uid='" + uid + '\'' +
                '}';
    }

    /**
     * Copies each Builder value as it is. Unset strings stay null and unset coordinates stay 0.0.
     */
    private SuggestionNode(Builder builder) {
        latitude = builder.latitude;
        longitude = builder.longitude;
        name = builder.name;
        description = builder.description;
        uid = builder.uid;
    }

    public static final class Builder {
        private double latitude;
        private double longitude;
        private String name;
        private String description;
        public String uid;

        public Builder() {
        }

        /**
         * Sets uid, even though the method is named id.
         */
        public Builder id(String val) {
            uid = val;
            return this;
        }

        public Builder latitude(double val) {
            latitude = val;
            return this;
        }

        public Builder longitude(double val) {
            longitude = val;
            return this;
        }

        public Builder name(String val) {
            name = val;
            return this;
        }

        public Builder description(String val) {
            description = val;
            return this;
        }

        /**
         * Each call makes a new node from the Builder's current values, so one Builder can produce
         * several nodes.
         */
        public SuggestionNode build() {
            return new SuggestionNode(this);
        }
    }
}
