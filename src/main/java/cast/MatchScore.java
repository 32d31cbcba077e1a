/*
 * Pairs a best-matching page index with its overlap ratio; -1 means none.
 */
package cast;

class MatchScore
{
	int index;
	float score;
	final CastImporter owner;

	public MatchScore(CastImporter parent, int i, float s)
	{
		owner = parent;
		index = i;
		score = s;
	}
}
