package piper.app.maniya.djmusicmixer.adsplashexit.views.animatedgradienttextview;

import android.graphics.Point;

final class MathsUtils
{
	private MathsUtils()
	{
	}

	/**
	 * Computes the intersection point of the two lines through the given points.
	 * 
	 * @return a {@link Point} instance or {@code null} if the lines are parallel
	 */
	static Point getIntersectionPoint(Point line1Start, Point line1End, Point line2Start, Point line2End)
	{
		int denominator = (line1Start.x - line1End.x) * (line2Start.y - line2End.y) - (line1Start.y - line1End.y) * (line2Start.x - line2End.x);
		if (denominator == 0)
		{
			return null;
		}
		final int x = ((line2Start.x - line2End.x) * (line1Start.x * line1End.y - line1Start.y * line1End.x) - (line1Start.x - line1End.x)
				* (line2Start.x * line2End.y - line2Start.y * line2End.x))
				/ denominator;
		final int y = ((line2Start.y - line2End.y) * (line1Start.x * line1End.y - line1Start.y * line1End.x) - (line1Start.y - line1End.y)
				* (line2Start.x * line2End.y - line2Start.y * line2End.x))
				/ denominator;

		return new Point(x, y);
	}
}
