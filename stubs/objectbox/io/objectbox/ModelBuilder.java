/*
 * Stand-in for ObjectBox (see Box.java): the generated model description. The stand-in reads the
 * properties from each entity's EntityInfo, so the model's ids and flags are taken and not kept.
 */
package io.objectbox;

public class ModelBuilder {
    public ModelBuilder lastEntityId(int id, long uid) { return this; }

    public ModelBuilder lastIndexId(int id, long uid) { return this; }

    public ModelBuilder lastRelationId(int id, long uid) { return this; }

    public EntityBuilder entity(String name) { return new EntityBuilder(); }

    public byte[] build() { return new byte[0]; }

    public class EntityBuilder {
        public EntityBuilder id(int id, long uid) { return this; }

        public EntityBuilder lastPropertyId(int id, long uid) { return this; }

        public EntityBuilder flags(int flags) { return this; }

        public PropertyBuilder property(String name, int type) { return new PropertyBuilder(); }

        public ModelBuilder entityDone() { return ModelBuilder.this; }
    }

    public class PropertyBuilder {
        public PropertyBuilder id(int id, long uid) { return this; }

        public PropertyBuilder flags(int flags) { return this; }
    }
}
