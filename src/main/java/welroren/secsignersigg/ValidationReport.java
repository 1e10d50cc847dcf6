package welroren.secsignersigg;

import java.util.Vector;

/**
 * The result of a signature validation: the result code, the report lines with the item each line
 * is about, the report messages, the OCSP response of the signer's certificate, the level of the
 * certificate chain check and, for result -8, the name of the unsupported algorithm.
 */
class ValidationReport {
	private int status;
	private Vector pdfReport;
	private Vector pdfTree;
	private Vector reports;
	private OcspResponse ocspResponse;
	private Integer level;
	private String errorDetail;

	/**
	 * The vectors and the OCSP response are stored as given, not copied.
	 */
	public ValidationReport(int status, Vector pdfReport, Vector pdfTree, Vector reports,
			OcspResponse ocspResponse, Integer level, String errorDetail) {
		this.status = status;
		this.pdfReport = pdfReport;
		this.pdfTree = pdfTree;
		this.reports = reports;
		this.ocspResponse = ocspResponse;
		this.level = level;
		this.errorDetail = errorDetail;
	}

	/** Returns the result code; 1 is a valid signature. */
	public int getStatus() {
		return status;
	}

	/** Returns the report messages (StatusMessage). */
	public Vector getReports() {
		return reports;
	}

	/** Returns the report lines of the checked items (String), among them the errors found. */
	public Vector getValidityResults() {
		return pdfReport;
	}

	/** Returns the checked item of each report line (a signature, a time stamp, a text or bytes). */
	public Vector getDetails() {
		return pdfTree;
	}

	public OcspResponse getOcspResponse() {
		return ocspResponse;
	}

	/** Returns the level of the certificate chain check, or null. */
	public Integer getRevocationReason() {
		// Returns the level passed to the constructor, which is the chain check level.
		return level;
	}

	/** Returns the name of the unsupported algorithm for result -8, else null. */
	public String getErrorDetail() {
		return errorDetail;
	}
}
