// Stand-in for the Vungle SDK's time source, a type ServiceLocator wires; plain, with no members.
package com.vungle.warren.utility;

public interface TimeSource {
}
