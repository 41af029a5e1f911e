// Stand-in for Phenotype's flag loader: reads a flag's stored value by its key, null when none.
package app.proto2;

public interface FlagLoader {
    Object getValue(String key);
}
