// Stand-in for Play services' own service connection type, which ConnectionTracker binds
// directly instead of recording it.
package s1;

import android.content.ServiceConnection;

public interface ManagedServiceConnection extends ServiceConnection {
}
