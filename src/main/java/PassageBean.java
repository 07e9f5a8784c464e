/**
 * Start and end utterance numbers of one passage, parsed from ipu and ipu2.
 */
class PassageBean {
	int ipu_from;
	int ipu_to;
}
