package midi;

public enum Scale{
	C(0),
	D(2),
	E(4),
	F(5),
	G(7),
	A(9),
	B(11);
	private final int m_noteNumber;
	private Scale(int noteNumber){
		m_noteNumber = noteNumber;
	}
	public int getNoteNumber(){
		return m_noteNumber;
	}
	// next natural note, skipping a sharp in between if there is one
	public Scale next(){
		// B + 1 = 12 wraps to C.
		Scale s = toScale(m_noteNumber+1);
		if(s==null){
			s = toScale(m_noteNumber+2);
		}
		return s;
	}
	public static Scale toScale(int noteNumber){
		// Drops the octave, e.g. 62 % 12 = 2 gives D. A negative input never matches.
		int n = noteNumber % 12;
		for(Scale s: Scale.values()){
			if(n == s.getNoteNumber()){
				return s;
			}
		}
		return null;
	}
}
