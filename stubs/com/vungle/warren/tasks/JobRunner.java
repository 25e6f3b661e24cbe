// Stand-in for the Vungle SDK's job runner, a type ServiceLocator wires; plain, with no members.
package com.vungle.warren.tasks;

public interface JobRunner {
}
