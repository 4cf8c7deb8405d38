/*
 * Callbacks a tutorial planet fires after its base owner-change, attack or upgrade logic.
 */
package Tutorial;

public interface TutorialEventListener
{
	public void planetOwnerChanged();
	public void planetAttacked(int id);
	public void planetUpgraded();
}
