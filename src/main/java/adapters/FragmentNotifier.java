/*
 * Callback handed to chapter headers. Modes 0 and 1 both ask the reader fragment to show its
 * chapter picker, and any other mode does nothing.
 */
package adapters;

public final class FragmentNotifier implements Runnable {
    public final BibleChapterAdapter owner;
	public final int mode;

    public FragmentNotifier(BibleChapterAdapter owner, int mode) {
		this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void run() {
		
		switch (mode) {
			
			
			case 0:
				 if (owner.listener != null) owner.listener.showChapterPicker();
				 break;
										 
			case 1:
										   if (owner.listener != null) owner.listener.showChapterPicker();
										  break;
		}
    }
}
