// Stand-in for the ad SDK's initialisation status: carries nothing.
package j1;

public class a_2 {
}
