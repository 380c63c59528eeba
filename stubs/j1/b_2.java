// Stand-in for the ad SDK's initialisation listener.
package j1;

public interface b_2 {
    void a(a_2 status);
}
