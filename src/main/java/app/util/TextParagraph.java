package app.util;

import java.util.List;

public class TextParagraph
{
	public int startY;
	public int endY;
	
	public int startX;
	public int endX;
	
	public int lineBreak;
	public int wordCount;
	
	public int lineIndex;

	public List<TextLayout> lines;
	
	public TextParagraph() throws Throwable
	{
		
		lines = (List<TextLayout>) Class.forName("java.util.ArrayList").getDeclaredConstructor().newInstance();
	};
	
	public String getText() throws Throwable
	{
		// Every line gets a trailing space, so "a" and "b" give "a b ".
		String buffer = "";
		for (TextLayout zone: lines)
			buffer += zone.getText() + " ";
		return buffer;
	}
	
	public static List<TextParagraph> splitLines(List<TextLayout> allLines) throws Throwable
	{
		List<TextParagraph> allSegments = (List<TextParagraph>) Class.forName("java.util.ArrayList").getDeclaredConstructor().newInstance();
		
		// Segment currently being filled
		TextParagraph segment = new TextParagraph();
		
		// The list size is read again on every pass, so lines appended to allLines during the loop
		// are also visited.
		for (int i = 0; i < (Integer) Class.forName("java.util.List").getMethod("size").invoke(allLines); ++i)
		{
			TextLayout line = (TextLayout) Class.forName("java.util.List").getMethod("get", int.class).invoke(allLines, i);
			// Skip lines without bounds
			if (line.getBounds() == null)
				continue; 
			
			// Add the current line to the segment
			Class.forName("java.util.List").getMethod("add", Object.class).invoke(segment.lines, line);
			
			// Anchor of the latest line added
			segment.lineBreak = line.anchor;
			
			String sentence = line.getText();
			// A line closes its paragraph if it contains a period anywhere, not only at the end.
			boolean breakPoint = (sentence.lastIndexOf(".", sentence.length() - 1) != -1);
			// The last input line always closes the current paragraph, so no trailing lines are
			// dropped; when that last line has no bounds, the paragraph is closed after the loop.
			boolean lastItem = (i == (Integer) Class.forName("java.util.List").getMethod("size").invoke(allLines) - 1);
			
			// Each paragraph's lineBreak is the anchor of its final line.
			if (breakPoint || (!breakPoint && lastItem))
			{
				Class.forName("java.util.List").getMethod("add", Object.class).invoke(allSegments, segment);
				
				// Reset segment
				segment = new TextParagraph();
			}
		}
		if (!segment.lines.isEmpty())
			allSegments.add(segment);
		
		return allSegments;
	}
}
