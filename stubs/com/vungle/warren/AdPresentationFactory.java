// Stand-in for the Vungle SDK's ad presentation factory, a type ServiceLocator wires; plain, with
// no members.
package com.vungle.warren;

public interface AdPresentationFactory {
}
