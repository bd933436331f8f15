/*
 * A chooser menu of integers, built on JObjectChooserMenu. Each number is labelled with its
 * decimal text and boxed as an Integer, and an anonymous adapter passes the current number and
 * each choice between the generic listener and the int-based NumberListener.
 */
package gui;

/**
 * A menu of numbers; the current one is shown selected when the menu opens.
 */
public class JNumberChooserMenu extends JObjectChooserMenu<Integer> {

	public interface NumberListener {
		public int getCurrentNumber();

		public void numberSelected(int number);
	}

	public JNumberChooserMenu(String title, int[] numbers, final NumberListener listener) {
		// Integer.equals compares values, so the item shown selected is the one whose number
		// equals getCurrentNumber.
		super(title, labels(numbers), boxed(numbers), new ObjectSelectionListener<Integer>() {
			public Integer getCurrentObject() {
				return listener.getCurrentNumber();
			}

			public void objectSelected(Integer obj) {
				listener.numberSelected(obj);
			}
		});
	}

	private static String[] labels(int[] numbers) {
		String[] labels = new String[numbers.length];
		for (int i = 0; i < numbers.length; i++) {
			labels[i] = Integer.toString(numbers[i]);
		}
		return labels;
	}

	/**
	 * The boxed array stays in the same order as labels, keeping each label paired with its
	 * number.
	 */
	private static Integer[] boxed(int[] numbers) {
		Integer[] boxed = new Integer[numbers.length];
		for (int i = 0; i < numbers.length; i++) {
			boxed[i] = numbers[i];
		}
		return boxed;
	}
}
