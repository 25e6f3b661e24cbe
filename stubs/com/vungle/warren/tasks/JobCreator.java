// Stand-in for the Vungle SDK's job creator, a type ServiceLocator wires; plain, with no members.
package com.vungle.warren.tasks;

public interface JobCreator {
}
