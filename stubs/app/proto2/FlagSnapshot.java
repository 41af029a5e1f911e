// Stand-in for Phenotype's hermetic flag overrides: per flag source (file name or provider URI),
// each flag's value by its key.
package app.proto2;

import java.util.Map;

public final class FlagSnapshot {
    public final Map<String, Map<String, String>> flagsBySource;

    public FlagSnapshot(Map<String, Map<String, String>> flagsBySource) {
        this.flagsBySource = flagsBySource;
    }
}
