package welroren.secsignersigg;

import java.util.Hashtable;

/**
 * Multi-language message table.
 */
class BilingualStrings {
    /**
     * The index of each code is also the index of its text in every String[] of messageTable, so
     * reordering these codes changes which text each language gets.
     */
    private final static String[] languageCodes = {"de", "en", "nl"};

    /**
     * Maps message ids to their texts, one entry per language.
     */
    private static Hashtable<Integer, String[]> messageTable = new Hashtable<Integer, String[]>();
    /**
     * Index of the current language in languageCodes and in every message array. It starts at 0,
     * which is "de".
     */
    private static int counter = 0;
    /**
     * Limits how many entries of languageCodes findLanguageIndex will search. While it is 0,
     * setLanguage rejects every code.
     */
    private static int languageCount;
    /**
     * Placeholder text that formatMessage and formatMessageWithArgs look for. It must be non-null
     * before any formatting, because indexOf on a null argument throws.
     */
    private static String replacementTag;

    /**
     * fills the message hashtable
     */
    static void initMessageTable() {
        // Each array is stored by reference, not copied, so its length has to cover every language
        // index in use. Ids are grouped by their leading digits, and gaps in the numbering are
        // unused ids that lookups report as missing.
        messageTable.put(new Integer(81000150), UiMessages.PilotUpdateNote);
        messageTable.put(new Integer(81000151), UiMessages.PilotUpdateLabel);
        messageTable.put(new Integer(81000152), UiMessages.CreateZipArchivesLabel);
        messageTable.put(new Integer(81000153), UiMessages.SignSelectedDocumentAction);
        messageTable.put(new Integer(81000154), UiMessages.DeleteSelectedUsersAction);
        messageTable.put(new Integer(81000156), UiMessages.ShowSigNotarLogAction);
        messageTable.put(new Integer(81000157), UiMessages.ShowAllOptionsAction);
        messageTable.put(new Integer(81000160), UiMessages.GlobalClipboardLabel);
        messageTable.put(new Integer(81000161), UiMessages.GlobalStoreSignedDataLabel);
        messageTable.put(new Integer(81000163), UiMessages.AutoOcspLabel);
        messageTable.put(new Integer(81000164), UiMessages.LoadFilesRecursiveLabel);
        messageTable.put(new Integer(81000165), UiMessages.LoadAllDocumentsLabel);
        messageTable.put(new Integer(81000168), UiMessages.ReuseDirectoriesLabel);
        messageTable.put(new Integer(81000169), UiMessages.TiffSmoothingLabel);
        messageTable.put(new Integer(81000170), UiMessages.SingleClickZipLabel);
        messageTable.put(new Integer(81000173), UiMessages.UseEmployeeNamesLabel);
        messageTable.put(new Integer(81000174), UiMessages.EmployeeNameLabel);
        messageTable.put(new Integer(81000175), UiMessages.CreateContainerSignaturesLabel);
        messageTable.put(new Integer(81000176), UiMessages.ShowProfessionAttributeLabel);
        messageTable.put(new Integer(81000177), UiMessages.ProfessionAttributeColorLabel);
        messageTable.put(new Integer(81000178), UiMessages.TiffFileDateFormatLabel);
        messageTable.put(new Integer(81000179), UiMessages.TiffFileTimeFormatLabel);
        messageTable.put(new Integer(81000183), UiMessages.RtfDatePatternLabel);
        messageTable.put(new Integer(81000184), UiMessages.RtfNotarNamePatternLabel);
        messageTable.put(new Integer(81000185), UiMessages.RtfNotarFirstNamePatternLabel);
        messageTable.put(new Integer(81000186), UiMessages.RtfNotarLastNamePatternLabel);
        messageTable.put(new Integer(81000187), UiMessages.RtfProfessionPatternLabel);
        messageTable.put(new Integer(81000188), UiMessages.RtfNotarNameRepresentationPatternLabel);
        messageTable.put(new Integer(81000189), UiMessages.RtfRepresentativeNamePatternLabel);
        messageTable.put(new Integer(81000190), UiMessages.RtfCertificateNumberPatternLabel);
        messageTable.put(new Integer(81000191), UiMessages.RtfCertificateIssuerPatternLabel);
        messageTable.put(new Integer(81000192), UiMessages.RtfSignerNamePatternLabel);
        messageTable.put(new Integer(81000193), UiMessages.RtfCheckResultPatternLabel);
        messageTable.put(new Integer(81000194), UiMessages.RtfDateFormatLabel);
        messageTable.put(new Integer(81000195), UiMessages.ResultFileName1Label);
        messageTable.put(new Integer(81000196), UiMessages.ResultFileName2Label);
        messageTable.put(new Integer(81000197), UiMessages.ResultFileName3Label);
        messageTable.put(new Integer(81000198), UiMessages.DuplexScanningLabel);
        messageTable.put(new Integer(81000199), UiMessages.AutomaticSheetFeedLabel);
        messageTable.put(new Integer(81000200), UiMessages.SaveCertificateAction);
        messageTable.put(new Integer(81000201), UiMessages.SaveNewSignatureAction);
        messageTable.put(new Integer(81000202), UiMessages.OpenCertificationAction);
        messageTable.put(new Integer(81000203), UiMessages.EditCertificationAction);
        messageTable.put(new Integer(81000204), UiMessages.DoNotSignDocumentAction);
        messageTable.put(new Integer(81000205), UiMessages.NoCertificationAttachAction);
        messageTable.put(new Integer(81000206), UiMessages.CreateDocumentsAction);
        messageTable.put(new Integer(81000207), UiMessages.SignDocumentsAction);
        messageTable.put(new Integer(81000208), UiMessages.CertifiedPrintLabel);
        messageTable.put(new Integer(81000212), UiMessages.DefaultDirFullPathLabel);
        messageTable.put(new Integer(81000215), UiMessages.BasicSettingsTitle);
        messageTable.put(new Integer(81000216), UiMessages.ScannerTitle);
        messageTable.put(new Integer(81000217), UiMessages.DocumentsTitle);
        messageTable.put(new Integer(81000218), UiMessages.RtfTemplatesTitle);
        messageTable.put(new Integer(81000219), UiMessages.ProfessionAttributeTitle);
        messageTable.put(new Integer(81000220), UiMessages.DisplayTitle);
        messageTable.put(new Integer(81000222), UiMessages.DocumentSigningTitle);
        messageTable.put(new Integer(81000224), UiMessages.SignatureCreationCheckTitle);
        messageTable.put(new Integer(81000225), UiMessages.RtfNotarTitlePatternLabel);
        messageTable.put(new Integer(81000226), UiMessages.RtfOriginalTypePatternLabel);
        messageTable.put(new Integer(81000227), UiMessages.RtfExcerptCopyPatternLabel);
        messageTable.put(new Integer(81000228), UiMessages.RtfCertificateTitlePatternLabel);
        messageTable.put(new Integer(81000229), UiMessages.DoNotOverwriteAfterMassSignLabel);
        messageTable.put(new Integer(81000230), UiMessages.DeleteUserAction);
        messageTable.put(new Integer(81000231), UiMessages.ExcerptWordingLabel);
        messageTable.put(new Integer(81000232), UiMessages.OriginalWordingTitle);
        messageTable.put(new Integer(81000233), UiMessages.CopyWordingTitle);
        messageTable.put(new Integer(81000234), UiMessages.CertifiedCopyTitle);
        messageTable.put(new Integer(81000235), UiMessages.SimpleCopyTitle);
        messageTable.put(new Integer(81000236), UiMessages.ExcerptCopyTitle);
        messageTable.put(new Integer(81000237), UiMessages.WarnResolutionBelowLabel);
        messageTable.put(new Integer(81000238), UiMessages.SaveNewUserAction);
        messageTable.put(new Integer(81000239), UiMessages.CreateNewRepresentativeAction);
        messageTable.put(new Integer(81000242), UiMessages.DeleteSelectedRepresentativesAction);
        messageTable.put(new Integer(81000243), UiMessages.RepresentativeSelectionTitle);
        messageTable.put(new Integer(81000244), UiMessages.RepresentativeLabel);
        messageTable.put(new Integer(81000245), UiMessages.ScannerLibraryPathLabel);
        messageTable.put(new Integer(81000249), UiMessages.OriginalWordingLabel);
        messageTable.put(new Integer(81000250), UiMessages.IssueWordingLabel);
        messageTable.put(new Integer(81000251), UiMessages.CertifiedCopyWordingLabel);
        messageTable.put(new Integer(81000252), UiMessages.SimpleCopyWordingLabel);
        messageTable.put(new Integer(81000253), UiMessages.SignerAndAppointmentInfoTitle);
        messageTable.put(new Integer(81000254), UiMessages.NoDialogOption);
        messageTable.put(new Integer(81000255), UiMessages.SigNotarOwnDialogOption);
        messageTable.put(new Integer(81000256), UiMessages.ManufacturerDialogOption);
        messageTable.put(new Integer(81000257), UiMessages.GlobalStoreScannedDataLabel);
        messageTable.put(new Integer(81000259), UiMessages.AttributeCertificatePathLabel);
        messageTable.put(new Integer(81000260), UiMessages.ScaleDisplayLabel);
        messageTable.put(new Integer(81000263), UiMessages.SearchScannersAction);
        messageTable.put(new Integer(81000264), UiMessages.AutoSearchScannersLabel);
        messageTable.put(new Integer(81000265), UiMessages.NotarOfficeLocationLabel);
        messageTable.put(new Integer(81000266), UiMessages.RtfNotarOfficePatternLabel);
        messageTable.put(new Integer(81000270), UiMessages.ReviewSelectedDocumentsAction);
        messageTable.put(new Integer(81000271), UiMessages.ReviewAllDocumentsAction);
        messageTable.put(new Integer(81000272), UiMessages.ReadCertificatesAction);
        messageTable.put(new Integer(81000273), UiMessages.SignatureCertificateLabel);
        messageTable.put(new Integer(81000274), UiMessages.AuthenticationCertificateLabel);
        messageTable.put(new Integer(81000275), UiMessages.EncryptionCertificateLabel);
        messageTable.put(new Integer(81000276), UiMessages.PinChangeTitle);
        messageTable.put(new Integer(81000277), UiMessages.UnlockCardAction);
        messageTable.put(new Integer(81000278), UiMessages.ReadAllCardCertificatesLabel);
        messageTable.put(new Integer(81000280), UiMessages.AuthEncryptionCertLabel);
        messageTable.put(new Integer(81000282), UiMessages.NamePseudonymIssuerLabel);
        messageTable.put(new Integer(81000284), UiMessages.AssignSignatureCardToUserTitle);
        messageTable.put(new Integer(81000285), UiMessages.UnlockByTransportPinLabel);
        messageTable.put(new Integer(81000286), UiMessages.ChangePinsLabel);
        messageTable.put(new Integer(81000287), UiMessages.AssignCardToUserLabel);
        messageTable.put(new Integer(81000289), UiMessages.SaveInClipboardAction);
        messageTable.put(new Integer(81000290), UiMessages.SignatureCardsUsersTitle);
        messageTable.put(new Integer(81000291), UiMessages.AdminOverviewLabel);
        messageTable.put(new Integer(81000292), UiMessages.ShowSecSignerLogAction);
        messageTable.put(new Integer(81000293), UiMessages.ToUserManagementLabel);
        messageTable.put(new Integer(81000294), UiMessages.ToRepresentativeManagementLabel);
        messageTable.put(new Integer(81000295), UiMessages.PixelGrabberLabel);
        messageTable.put(new Integer(81000296), UiMessages.MediaTrackerLabel);
        messageTable.put(new Integer(81000297), UiMessages.UsePixelGrabberLabel);
        messageTable.put(new Integer(81000298), UiMessages.CreateTiffDocumentsLabel);
        messageTable.put(new Integer(81000299), UiMessages.KeepFileNamesLabel);
        messageTable.put(new Integer(81000302), UiMessages.ThresholdLabel);
        messageTable.put(new Integer(81000303), UiMessages.FloydSteinbergLabel);
        messageTable.put(new Integer(81000304), UiMessages.TiffConversionAlgorithmLabel);
        messageTable.put(new Integer(81000305), UiMessages.TiffThresholdLabel);
        messageTable.put(new Integer(81000306), UiMessages.MorenaDialogLabel);
        messageTable.put(new Integer(81000307), UiMessages.MorenaTwainDialogLabel);
        messageTable.put(new Integer(81000308), UiMessages.CertifyDocumentAction);
        messageTable.put(new Integer(81000309), UiMessages.SaveCoverLetterAction);
        messageTable.put(new Integer(81000311), UiMessages.EditCoverLetterAction);
        messageTable.put(new Integer(81000312), UiMessages.LoadCoverLetterAction);
        messageTable.put(new Integer(81000315), UiMessages.RemovePreviewImagesLabel);
        messageTable.put(new Integer(81000316), UiMessages.SaveInUnsignedAction);
        messageTable.put(new Integer(81000317), UiMessages.CloseSigNotarAction);
        messageTable.put(new Integer(81000318), UiMessages.PrintAppointmentCertificateDetailsAction);
        messageTable.put(new Integer(81000319), UiMessages.ExitLabel);
        messageTable.put(new Integer(81000320), UiMessages.WarnUncertifiedDocumentsLabel);
        messageTable.put(new Integer(81000321), UiMessages.NotariatLocationLabel);
        messageTable.put(new Integer(81000322), UiMessages.DocumentStatusSymbolsLabel);
        messageTable.put(new Integer(81000323), UiMessages.ColoredCheckmarksLabel);
        messageTable.put(new Integer(81000324), UiMessages.FilledCheckmarksLabel);
        messageTable.put(new Integer(81000325), UiMessages.LetterSymbolsLabel);
        messageTable.put(new Integer(81000326), UiMessages.UserIsNotarialAdministratorLabel);
        messageTable.put(new Integer(81000327), UiMessages.AppointmentRequiredDescription);
        messageTable.put(new Integer(81000328), UiMessages.UseScannerReturnedResolutionLabel);
        messageTable.put(new Integer(81000329), UiMessages.SignCoverLetterAction);
        messageTable.put(new Integer(81000330), UiMessages.PrintCoverLetterAction);
        messageTable.put(new Integer(81000331), UiMessages.InvertScannedImagesLabel);
        messageTable.put(new Integer(81000332), UiMessages.TiffColorCompressionLabel);
        messageTable.put(new Integer(81000333), UiMessages.LzwLabel);
        messageTable.put(new Integer(81000334), UiMessages.ZipDeflateLabel);
        messageTable.put(new Integer(81000335), UiMessages.CheckCertificateLabel);
        messageTable.put(new Integer(81000336), UiMessages.CheckUserForCardLabel);
        messageTable.put(new Integer(81000337), UiMessages.PdfALabel);
        messageTable.put(new Integer(81000338), UiMessages.PdfAConformityDetailsLabel);
        messageTable.put(new Integer(81000339), UiMessages.ShowPdfADetailsQuestion);
        messageTable.put(new Integer(81000340), UiMessages.InsertLabel);
        messageTable.put(new Integer(81000341), UiMessages.InsertBeforeDescription);
        messageTable.put(new Integer(81000344), UiMessages.LeaveDateEmptyLabel);
        messageTable.put(new Integer(81000345), UiMessages.CreateAppointmentRecordAction);
        messageTable.put(new Integer(81000346), UiMessages.CreateAppointmentDescription);
        messageTable.put(new Integer(81000347), UiMessages.ContinuousDisplayLabel);
        messageTable.put(new Integer(81000348), UiMessages.ContinuousDisplayDescription);
        messageTable.put(new Integer(81000349), UiMessages.SigNotarScalableLabel);
        messageTable.put(new Integer(81000350), UiMessages.ScalableDescription);
        messageTable.put(new Integer(81000351), UiMessages.PdfAVersionCheckLabel);
        messageTable.put(new Integer(81000352), UiMessages.PdfAVersionDescription);
        messageTable.put(new Integer(81000353), UiMessages.CreatePdfSignaturesLabel);
        messageTable.put(new Integer(81000354), UiMessages.CreatePdfSignaturesDescription);
        messageTable.put(new Integer(81000355), UiMessages.WindowSizeLabel);
        messageTable.put(new Integer(81000356), UiMessages.FullScreenLabel);
        messageTable.put(new Integer(81000357), UiMessages.WindowWidthLabel);
        messageTable.put(new Integer(81000358), UiMessages.WindowHeightLabel);
        messageTable.put(new Integer(82000001), UiMessages.ChooseDirectoryOrFileAction);
        messageTable.put(new Integer(82000002), UiMessages.OpenPreparedDocumentsAction);
        messageTable.put(new Integer(82000003), UiMessages.LoadSignatureAction);
        messageTable.put(new Integer(82000008), UiMessages.ScannerOptionsTitle);
        messageTable.put(new Integer(82000010), UiMessages.StatusLabel);
        messageTable.put(new Integer(82000011), UiMessages.InformationLabel);
        messageTable.put(new Integer(82000016), UiMessages.NoteLabel);
        messageTable.put(new Integer(82000017), UiMessages.ReadCertificateAction);
        messageTable.put(new Integer(82000019), UiMessages.VersionInfoLabel);
    messageTable.put(new Integer(82000020), UiMessages.EmployeeWorkstationTitle);
    messageTable.put(new Integer(82000021), UiMessages.NotarWorkstationTitle);
    messageTable.put(new Integer(82000022), UiMessages.SingleWorkstationTitle);
        messageTable.put(new Integer(82000030), UiMessages.ChooseDirectoryAction);
        messageTable.put(new Integer(82000032), UiMessages.PrintSelectionTitle);
        messageTable.put(new Integer(82000033), UiMessages.SignedLabel);
        messageTable.put(new Integer(82000034), UiMessages.ClipboardLabel);
        messageTable.put(new Integer(82000035), UiMessages.TemplatesLabel);
        messageTable.put(new Integer(82000036), UiMessages.CertificationRtfFile);
        messageTable.put(new Integer(82000037), UiMessages.AuditReportRtfFile);
        messageTable.put(new Integer(82000038), UiMessages.RepresentativeAppointmentTifFile);
        messageTable.put(new Integer(82000039), UiMessages.RtfFilterPattern);
        messageTable.put(new Integer(82000040), UiMessages.RtfExtension);
        messageTable.put(new Integer(82000041), UiMessages.TiffFilterPattern);
        messageTable.put(new Integer(82000042), UiMessages.TiffExtension);
        messageTable.put(new Integer(82000043), UiMessages.TifExtension);
        messageTable.put(new Integer(82000044), UiMessages.Pkcs7FilterPattern);
        messageTable.put(new Integer(82000045), UiMessages.Pkcs7Extension);
        messageTable.put(new Integer(82000046), UiMessages.TsrExtension);
        messageTable.put(new Integer(82000047), UiMessages.DerFilterPattern);
        messageTable.put(new Integer(82000048), UiMessages.DerExtension);
        messageTable.put(new Integer(82000050), UiMessages.OrsExtension);
        messageTable.put(new Integer(82000053), UiMessages.HtmlFilterPattern);
        messageTable.put(new Integer(82000054), UiMessages.HtmlExtension);
        messageTable.put(new Integer(82000055), UiMessages.HtmExtension);
        messageTable.put(new Integer(82000056), UiMessages.TxtExtension);
        messageTable.put(new Integer(82000057), UiMessages.LoadRtfDocumentTitle);
        messageTable.put(new Integer(82000058), UiMessages.SaveTiffDocumentTitle);
        messageTable.put(new Integer(82000061), UiMessages.RepresentativePkcs7File);
        messageTable.put(new Integer(82000062), UiMessages.ChooseAppointmentDocumentTitle);
        messageTable.put(new Integer(82000063), UiMessages.ChooseAppointmentSignatureTitle);
        messageTable.put(new Integer(82000064), UiMessages.ZipFilterPattern);
        messageTable.put(new Integer(82000065), UiMessages.ZipExtension);
        messageTable.put(new Integer(82000066), UiMessages.SaveZipDocumentTitle);
        messageTable.put(new Integer(82000067), UiMessages.TiffTemplatesDirName);
        messageTable.put(new Integer(82000068), UiMessages.RepresentationLabel);
        messageTable.put(new Integer(82000069), UiMessages.CertificationRepresentationRtfFile);
        messageTable.put(new Integer(82000070), UiMessages.AuditReportRepresentationRtfFile);
        messageTable.put(new Integer(82000072), UiMessages.ProgramOptionsTitle);
        messageTable.put(new Integer(82000074), UiMessages.UnsignedDirName);
        messageTable.put(new Integer(82000075), UiMessages.LogFilePrefix);
        messageTable.put(new Integer(82000076), UiMessages.TifTiffZipFilterPattern);
        messageTable.put(new Integer(82000085), UiMessages.ChooseAttributeCertificateTitle);
        messageTable.put(new Integer(82000086), UiMessages.AttributeCertFilterPattern);
        messageTable.put(new Integer(82000087), UiMessages.SaveSignatureCertificateAction);
        messageTable.put(new Integer(82000088), UiMessages.SaveAuthCertificateAction);
        messageTable.put(new Integer(82000090), UiMessages.CertificateDetailsTitle);
        messageTable.put(new Integer(82000091), UiMessages.CoverLetterRtfFile);
        messageTable.put(new Integer(82000092), UiMessages.CertificationSigNotarTitle);
        messageTable.put(new Integer(82000093), UiMessages.CoverLetterGrundschuldTitle);
        messageTable.put(new Integer(82000095), UiMessages.CoverLetterRepresentationRtfFile);
        messageTable.put(new Integer(82000100), UiMessages.CoverLetterTifFile);
        messageTable.put(new Integer(82000102), UiMessages.CertificationAdminRtfFile);
        messageTable.put(new Integer(82000103), UiMessages.AuditReportAdminRtfFile);
        messageTable.put(new Integer(82000104), UiMessages.CoverLetterAdminRtfFile);
        messageTable.put(new Integer(82000111), UiMessages.AppointmentTifFile);
        messageTable.put(new Integer(82000112), UiMessages.AppointmentPkcs7File);
        messageTable.put(new Integer(82000113), UiMessages.PdfFilterPattern);
        messageTable.put(new Integer(82000114), UiMessages.PdfExtension);
        messageTable.put(new Integer(82000115), UiMessages.TifTiffPdfFilterPattern);
        messageTable.put(new Integer(82000119), UiMessages.SavePdfDocumentTitle);
        messageTable.put(new Integer(82000120), UiMessages.CertificateRtfSuffix);
        messageTable.put(new Integer(83000001), UiMessages.InstallDirectoryDescription);
        messageTable.put(new Integer(83000003), UiMessages.ElRvDataFolderDescription);
        messageTable.put(new Integer(83000004), UiMessages.WorkstationTypeDescription);
        messageTable.put(new Integer(83000005), UiMessages.TiffAuthorDescription);
        messageTable.put(new Integer(83000006), UiMessages.DefaultSaveNameDescription);
        messageTable.put(new Integer(83000007), UiMessages.DefaultScannerDescription);
        messageTable.put(new Integer(83000008), UiMessages.ResolutionDescription);
        messageTable.put(new Integer(83000009), UiMessages.ScannerDialogDescription);
        messageTable.put(new Integer(83000013), UiMessages.OpenFileDialogDescription);
        messageTable.put(new Integer(83000014), UiMessages.ShowNotarNameDescription);
        messageTable.put(new Integer(83000015), UiMessages.DefaultNotarDirectoryDescription);
        messageTable.put(new Integer(83000018), UiMessages.OpenSecSignerDescription);
        messageTable.put(new Integer(83000023), UiMessages.ShowUserManagementDescription);
        messageTable.put(new Integer(83000024), UiMessages.SaveChangesToFileDescription);
        messageTable.put(new Integer(83000026), UiMessages.NewUserDescription);
        messageTable.put(new Integer(83000029), UiMessages.ReadNameCertFromFileDescription);
        messageTable.put(new Integer(83000030), UiMessages.SaveCertificateDerDescription);
        messageTable.put(new Integer(83000031), UiMessages.ScannerOwnDialogDescription);
        messageTable.put(new Integer(83000032), UiMessages.ReadCertFromCardDescription);
        messageTable.put(new Integer(83000033), UiMessages.ReadCertFromFileDescription);
        messageTable.put(new Integer(83000034), UiMessages.UsersWithoutCardListDescription);
        messageTable.put(new Integer(83000035), UiMessages.AssignReadCertificateDescription);
        messageTable.put(new Integer(83000036), UiMessages.SavePropertyFileDescription);
        messageTable.put(new Integer(83000037), UiMessages.CancelToMainSelectionDescription);
        messageTable.put(new Integer(83000038), UiMessages.CancelToFirstStepDescription);
        messageTable.put(new Integer(83000039), UiMessages.EndVerificationDescription);
        messageTable.put(new Integer(83000040), UiMessages.OpenSignatureFileDescription);
        messageTable.put(new Integer(83000041), UiMessages.SaveAuditReportHtmlDescription);
        messageTable.put(new Integer(83000042), UiMessages.SaveSignatureAndDataDescription);
        messageTable.put(new Integer(83000043), UiMessages.PrintVerificationNoteDescription);
        messageTable.put(new Integer(83000044), UiMessages.SaveAuditAndNoteDescription);
        messageTable.put(new Integer(83000045), UiMessages.OpenRtfNoteDescription);
        messageTable.put(new Integer(83000046), UiMessages.ShowCertificationPrintDescription);
        messageTable.put(new Integer(83000047), UiMessages.OpenAddDocumentDescription);
        messageTable.put(new Integer(83000048), UiMessages.ScanNewPagesDescription);
        messageTable.put(new Integer(83000053), UiMessages.DocumentLabel);
        messageTable.put(new Integer(83000054), UiMessages.ShowCertificationDialogDescription);
        messageTable.put(new Integer(83000055), UiMessages.DiscardDocumentDescription);
        messageTable.put(new Integer(83000056), UiMessages.ShowReviewDialogDescription);
        messageTable.put(new Integer(83000057), UiMessages.EditCertificationDescription);
        messageTable.put(new Integer(83000058), UiMessages.LoadNewCertificationDescription);
        messageTable.put(new Integer(83000059), UiMessages.AddCertificationAsLastPageDescription);
        messageTable.put(new Integer(83000060), UiMessages.GoPreviousDialogDescription);
        messageTable.put(new Integer(83000061), UiMessages.GoFirstDialogDescription);
        messageTable.put(new Integer(83000062), UiMessages.SaveToClipboardDescription);
        messageTable.put(new Integer(83000063), UiMessages.SignDocumentDescription);
        messageTable.put(new Integer(83000064), UiMessages.GoMainSelectionDescription);
        messageTable.put(new Integer(83000065), UiMessages.DeleteCurrentPageDescription);
        messageTable.put(new Integer(83000066), UiMessages.OpenSecSignerLoginDescription);
        messageTable.put(new Integer(83000067), UiMessages.GoScanDescription);
        messageTable.put(new Integer(83000068), UiMessages.GoSignMultipleDescription);
        messageTable.put(new Integer(83000069), UiMessages.GoSignatureCheckDescription);
        messageTable.put(new Integer(83000070), UiMessages.GoSettingsDescription);
        messageTable.put(new Integer(83000072), UiMessages.LoadAddDocumentsDescription);
        messageTable.put(new Integer(83000073), UiMessages.RemoveSelectedFromListDescription);
        messageTable.put(new Integer(83000074), UiMessages.SignSelectedDescription);
        messageTable.put(new Integer(83000075), UiMessages.SignAllDescription);
        messageTable.put(new Integer(83000076), UiMessages.ResetSelectionDescription);
        messageTable.put(new Integer(83000077), UiMessages.SelectAllDescription);
        messageTable.put(new Integer(83000078), UiMessages.DoNotSignDescription);
        messageTable.put(new Integer(83000079), UiMessages.DocumentForSigningDescription);
        messageTable.put(new Integer(83000080), UiMessages.SignSelectedOnlyDescription);
        messageTable.put(new Integer(83000081), UiMessages.SignReviewedDescription);
        messageTable.put(new Integer(83000082), UiMessages.NextDocumentReviewDescription);
        messageTable.put(new Integer(83000083), UiMessages.ShowNotarNameCertDescription);
        messageTable.put(new Integer(83000084), UiMessages.NotarRegistrationDescription);
        messageTable.put(new Integer(83000085), UiMessages.ExtractSelectedFileDescription);
        messageTable.put(new Integer(83000086), UiMessages.GoLogicalCheckDescription);
        messageTable.put(new Integer(83000087), UiMessages.ShowArchiveSignerDescription);
        messageTable.put(new Integer(83000088), UiMessages.ShowArchiveSigningTimeDescription);
        messageTable.put(new Integer(83000090), UiMessages.GoAuditInvalidDescription);
        messageTable.put(new Integer(83000091), UiMessages.GoAuditValidDescription);
        messageTable.put(new Integer(83000092), UiMessages.ShowIssuerDescription);
        messageTable.put(new Integer(83000093), UiMessages.CancelToArchiveOverviewDescription);
        messageTable.put(new Integer(83000094), UiMessages.CancelToFirstDialogDescription);
        messageTable.put(new Integer(83000095), UiMessages.ShowArchiveNeighborDocumentDescription);
        messageTable.put(new Integer(83000098), UiMessages.ShowAppointmentSignerDescription);
        messageTable.put(new Integer(83000100), UiMessages.ShowAppointmentLocationDescription);
        messageTable.put(new Integer(83000101), UiMessages.ShowAppointmentSignatureLocationDescription);
        messageTable.put(new Integer(83000102), UiMessages.RepresentationStartDateDescription);
        messageTable.put(new Integer(83000103), UiMessages.RepresentationEndDateDescription);
        messageTable.put(new Integer(83000104), UiMessages.ShowRepresentationDatesDescription);
        messageTable.put(new Integer(83000105), UiMessages.ShowRepresentedNotarDescription);
        messageTable.put(new Integer(83000106), UiMessages.AssignReadCertDescription);
        messageTable.put(new Integer(83000110), UiMessages.ShowSelectedDocumentDescription);
        messageTable.put(new Integer(83000111), UiMessages.OpenSecSignerVerifyDescription);
        messageTable.put(new Integer(83000112), UiMessages.SaveRepresentativeInfoDescription);
        messageTable.put(new Integer(83000113), UiMessages.ShowNewRepresentativeNameDescription);
        messageTable.put(new Integer(83000118), UiMessages.ShowVerifiedDocumentDescription);
        messageTable.put(new Integer(83000119), UiMessages.ShowAppointmentDescription);
        messageTable.put(new Integer(83000120), UiMessages.ShowNotarLoggedInDescription);
        messageTable.put(new Integer(83000122), UiMessages.PilotUpdatePermittedTemplate);
        messageTable.put(new Integer(83000123), UiMessages.NotTextPart);
        messageTable.put(new Integer(83000124), UiMessages.ShowNotarOrRepresentativeDescription);
        messageTable.put(new Integer(83000125), UiMessages.DeleteAllSelectedNotarsDescription);
        messageTable.put(new Integer(83000127), UiMessages.GoRepresentativeManagementDescription);
        messageTable.put(new Integer(83000128), UiMessages.ShowSigNotarLogDescription);
        messageTable.put(new Integer(83000129), UiMessages.ShowAllOptionsDescription);
        messageTable.put(new Integer(83000131), UiMessages.BothSidesScanDescription);
        messageTable.put(new Integer(83000132), UiMessages.AutoSheetFeedDescription);
        messageTable.put(new Integer(83000133), UiMessages.OutputDirDescription);
        messageTable.put(new Integer(83000134), UiMessages.UnsignedInputDirDescription);
        messageTable.put(new Integer(83000135), UiMessages.ShowNotarStandardPathDescription);
        messageTable.put(new Integer(83000136), UiMessages.GoNewRepresentativeDescription);
        messageTable.put(new Integer(83000137), UiMessages.CheckAppointmentSignatureDescription);
        messageTable.put(new Integer(83000138), UiMessages.OpenAppointmentDialogDescription);
        messageTable.put(new Integer(83000139), UiMessages.DeleteSelectedRepresentativesDescription);
        messageTable.put(new Integer(83000140), UiMessages.ChooseRepresentativeDescription);
        messageTable.put(new Integer(83000141), UiMessages.ShowRepresentedNotarNameDescription);
        messageTable.put(new Integer(83000142), UiMessages.OriginalAsPatternDescription);
        messageTable.put(new Integer(83000143), UiMessages.ExcerptPatternDescription);
        messageTable.put(new Integer(83000144), UiMessages.ShowAppointmentNameDescription);
        messageTable.put(new Integer(83000145), UiMessages.NetworkScanDirDescription);
        messageTable.put(new Integer(83000146), UiMessages.MoveRemainingToUnsignedDescription);
        messageTable.put(new Integer(83000147), UiMessages.AttributeCertPathDescription);
        messageTable.put(new Integer(83000148), UiMessages.StartScannerSearchDescription);
        messageTable.put(new Integer(83000149), UiMessages.NotariatLocationDescription);
        messageTable.put(new Integer(83000150), UiMessages.GoPinChangeDescription);
        messageTable.put(new Integer(83000151), UiMessages.ReviewSelectedDescription);
        messageTable.put(new Integer(83000152), UiMessages.ReviewAllDescription);
        messageTable.put(new Integer(83000153), UiMessages.ReadCardCertificatesDescription);
        messageTable.put(new Integer(83000154), UiMessages.SaveSignatureCertDescription);
        messageTable.put(new Integer(83000155), UiMessages.SaveAuthCertDescription);
        messageTable.put(new Integer(83000156), UiMessages.SaveEncryptionCertDescription);
        messageTable.put(new Integer(83000157), UiMessages.ShowSignatureCertText);
        messageTable.put(new Integer(83000158), UiMessages.ShowAuthCertText);
        messageTable.put(new Integer(83000159), UiMessages.ShowEncryptionCertText);
        messageTable.put(new Integer(83000160), UiMessages.GoPinChangeActionDescription);
        messageTable.put(new Integer(83000161), UiMessages.GoCardUnlockDescription);
        messageTable.put(new Integer(83000162), UiMessages.SaveUnsignedDescription);
        messageTable.put(new Integer(83000163), UiMessages.AssignCurrentCardDescription);
        messageTable.put(new Integer(83000166), UiMessages.OcspAutoDescription);
        messageTable.put(new Integer(83000167), UiMessages.ContainerSignatureDescription);
        messageTable.put(new Integer(83000168), UiMessages.ScaleDescription);
        messageTable.put(new Integer(83000169), UiMessages.TiffSmoothingDescription);
        messageTable.put(new Integer(83000171), UiMessages.SingleClickZipDescription);
        messageTable.put(new Integer(83000177), UiMessages.NoOverwriteDescription);
        messageTable.put(new Integer(83000178), UiMessages.ReuseDirDescription);
        messageTable.put(new Integer(83000180), UiMessages.LoadRecursiveDescription);
        messageTable.put(new Integer(83000181), UiMessages.LoadAllIncludingSignedDescription);
        messageTable.put(new Integer(83000182), UiMessages.EmployeeNameDescription);
        messageTable.put(new Integer(83000183), UiMessages.EmployeeNameChoiceDescription);
        messageTable.put(new Integer(83000184), UiMessages.ShowNotariatLocationDescription);
        messageTable.put(new Integer(83000185), UiMessages.NotariatLocationColorDescription);
        messageTable.put(new Integer(83000186), UiMessages.ScannerLibraryPathDescription);
        messageTable.put(new Integer(83000187), UiMessages.DefaultScannerDisplayDescription);
        messageTable.put(new Integer(83000188), UiMessages.DefaultScannerResolutionDescription);
        messageTable.put(new Integer(83000189), UiMessages.ResolutionWarnDescription);
        messageTable.put(new Integer(83000190), UiMessages.SearchScannersOnOptionsDescription);
        messageTable.put(new Integer(83000191), UiMessages.DateFormatDescription);
        messageTable.put(new Integer(83000192), UiMessages.TimeFormatDescription);
        messageTable.put(new Integer(83000194), UiMessages.TiffFileNameGenerationDescription);
        messageTable.put(new Integer(83000196), UiMessages.CertificationDateFormatDescription);
        messageTable.put(new Integer(83000198), UiMessages.ShowSecSignerLogDescription);
        messageTable.put(new Integer(83000199), UiMessages.PixelGrabberDescription);
        messageTable.put(new Integer(83000200), UiMessages.TiffOrPdfADescription);
        messageTable.put(new Integer(83000201), UiMessages.KeepFileNameDescription);
        messageTable.put(new Integer(83000202), UiMessages.ConversionAlgorithmDescription);
        messageTable.put(new Integer(83000203), UiMessages.ThresholdDescription);
        messageTable.put(new Integer(83000204), UiMessages.AddCertificationDescription);
        messageTable.put(new Integer(83000205), UiMessages.CloseSigNotarDescription);
        messageTable.put(new Integer(83000206), UiMessages.RemovePreviewDescription);
        messageTable.put(new Integer(83000207), UiMessages.SignatureTimeDescription);
        messageTable.put(new Integer(83000208), UiMessages.UncertifiedWarnDescription);
        messageTable.put(new Integer(83000209), UiMessages.NotariatLocationFallbackDescription);
        messageTable.put(new Integer(83000210), UiMessages.StatusSymbolsDescription);
        messageTable.put(new Integer(83000211), UiMessages.AdministratorAppointmentDescription);
        messageTable.put(new Integer(83000212), UiMessages.ResolutionInTiffDescription);
        messageTable.put(new Integer(83000213), UiMessages.SaveCoverLetterTiffDescription);
        messageTable.put(new Integer(83000214), UiMessages.CoverLetterTiffSignDescription);
        messageTable.put(new Integer(83000215), UiMessages.PrintCoverLetterDescription);
        messageTable.put(new Integer(83000216), UiMessages.InvertScanDescription);
        messageTable.put(new Integer(83000217), UiMessages.ColorCompressionDescription);
        messageTable.put(new Integer(83000218), UiMessages.CheckUserExistsDescription);
        messageTable.put(new Integer(83000219), UiMessages.ActionAfterSaveTitle);
        messageTable.put(new Integer(83000220), UiMessages.ActionAfterSaveDescription);
        messageTable.put(new Integer(83000221), UiMessages.NoActionLabel);
        messageTable.put(new Integer(83000222), UiMessages.OfferMoveLabel);
        messageTable.put(new Integer(83000223), UiMessages.OfferDeleteLabel);
        messageTable.put(new Integer(83000224), UiMessages.MoveLabel);
        messageTable.put(new Integer(83000225), UiMessages.DeleteLabel);
        messageTable.put(new Integer(83000226), UiMessages.FileNotSuitableDescription);
        messageTable.put(new Integer(83000227), UiMessages.FileNotSuitableLabel);
        messageTable.put(new Integer(83000228), UiMessages.DateFreeMassLabel);
        messageTable.put(new Integer(83000229), UiMessages.DateFreeSingleLabel);
        messageTable.put(new Integer(83000230), UiMessages.SigningResultDisplayTitle);
        messageTable.put(new Integer(83000231), UiMessages.ShowListAfterSigningDescription);
        messageTable.put(new Integer(83000232), UiMessages.SplitDocumentStackTitle);
        messageTable.put(new Integer(83000233), UiMessages.SplitStackDescription);
        messageTable.put(new Integer(83000234), UiMessages.ActionForTemplateTitle);
        messageTable.put(new Integer(83000235), UiMessages.ActionForTemplateDescription);
        messageTable.put(new Integer(83000300), UiMessages.RotateLeftLabel);
        messageTable.put(new Integer(83000301), UiMessages.InvertLabel);
        messageTable.put(new Integer(83000302), UiMessages.RotateAllLeftDescription);
        messageTable.put(new Integer(83000303), UiMessages.InvertAllDescription);
        messageTable.put(new Integer(83000304), UiMessages.RotatePageLeftDescription);
        messageTable.put(new Integer(83000305), UiMessages.InvertPageDescription);
        messageTable.put(new Integer(83000306), UiMessages.RotateAllRightDescription);
        messageTable.put(new Integer(83000307), UiMessages.RotatePageRightDescription);
        messageTable.put(new Integer(83000308), UiMessages.RotateRightLabel);
        messageTable.put(new Integer(84000003), UiMessages.NotLoggedInLabel);
        messageTable.put(new Integer(84000005), UiMessages.UserColonLabel);
        messageTable.put(new Integer(84000006), UiMessages.LoggedInPrefix);
        messageTable.put(new Integer(84000008), UiMessages.DocumentSavedAtLabel);
        messageTable.put(new Integer(84000009), UiMessages.DocumentSignedSuccessMessage);
        messageTable.put(new Integer(84000010), UiMessages.SigningStartedMessage);
        messageTable.put(new Integer(84000011), UiMessages.StandardCertificationLoadedMessage);
        messageTable.put(new Integer(84000012), UiMessages.DocumentPrefix);
        messageTable.put(new Integer(84000013), UiMessages.PageScannedAddedMessage);
        messageTable.put(new Integer(84000014), UiMessages.PagesLabel);
        messageTable.put(new Integer(84000017), UiMessages.ValueChangedMessage);
        messageTable.put(new Integer(84000018), UiMessages.CheckingUserCertificateMessage);
        messageTable.put(new Integer(84000019), UiMessages.DocumentsSelectedCount);
        messageTable.put(new Integer(84000020), UiMessages.NoDocumentSelectedMessage);
        messageTable.put(new Integer(84000021), UiMessages.DocumentReviewedMessage);
        messageTable.put(new Integer(84000022), UiMessages.DocumentSignedMessage);
        messageTable.put(new Integer(84000023), UiMessages.ReviewCountsMessage);
        messageTable.put(new Integer(84000024), UiMessages.AllWillBeAdoptedMessage);
        messageTable.put(new Integer(84000025), UiMessages.FileLoadedCheckedMessage);
        messageTable.put(new Integer(84000026), UiMessages.SaveChangesAction);
        messageTable.put(new Integer(84000027), UiMessages.SignatureNotValidHtml);
        messageTable.put(new Integer(84000029), UiMessages.SignatureLoadedMessage);
        messageTable.put(new Integer(84000030), UiMessages.DocumentLoadedMessage);
        messageTable.put(new Integer(84000033), UiMessages.PageColonLabel);
        messageTable.put(new Integer(84000034), UiMessages.AuditReportSavedMessage);
        messageTable.put(new Integer(84000037), UiMessages.PreparingDataMessage);
        messageTable.put(new Integer(84000039), UiMessages.ReadingFilesMessage);
        messageTable.put(new Integer(84000040), UiMessages.SaveChangesQuestion);
        messageTable.put(new Integer(84000041), UiMessages.SearchCancelledMessage);
        messageTable.put(new Integer(84000043), UiMessages.OnePageLabel);
        messageTable.put(new Integer(84000044), UiMessages.PagesCountFormat);
        messageTable.put(new Integer(84000045), UiMessages.NoPageAvailableLabel);
        messageTable.put(new Integer(84000046), UiMessages.SignatureSavedMessage);
        messageTable.put(new Integer(84000047), UiMessages.DocumentResignedMessage);
        messageTable.put(new Integer(84000048), UiMessages.InContainerFormatLabel);
        messageTable.put(new Integer(84000049), UiMessages.CheckingSelectedDocumentsMessage);
        messageTable.put(new Integer(84000050), UiMessages.EnterNotarNameRegistrationPrompt);
        messageTable.put(new Integer(84000051), UiMessages.RegistrationNumberBoldLabel);
        messageTable.put(new Integer(84000052), UiMessages.DocumentNotSignedLabel);
        messageTable.put(new Integer(84000053), UiMessages.DocumentCompressedMessage);
        messageTable.put(new Integer(84000054), UiMessages.CertificationLoadedMessage);
        messageTable.put(new Integer(84000055), UiMessages.PageDeletedMessage);
        messageTable.put(new Integer(84000056), UiMessages.CertificateSavedUnderMessage);
        messageTable.put(new Integer(84000057), UiMessages.CertificateReadMessage);
        messageTable.put(new Integer(84000058), UiMessages.NoCertificationForUserMessage);
        messageTable.put(new Integer(84000059), UiMessages.CertificationNotFoundForLoadMessage);
        messageTable.put(new Integer(84000060), UiMessages.NoCertificationKnownMessage);
        messageTable.put(new Integer(84000061), UiMessages.CertificationLoadFailedMessage);
        messageTable.put(new Integer(84000062), UiMessages.SelectedNotarHtml);
        messageTable.put(new Integer(84000063), UiMessages.LoggedInNotarHtml);
        messageTable.put(new Integer(84000064), UiMessages.FirstNameBoldLabel);
        messageTable.put(new Integer(84000065), UiMessages.LastNameBoldLabel);
        messageTable.put(new Integer(84000067), UiMessages.NoExistingUserMatchCardHtml);
        messageTable.put(new Integer(84000068), UiMessages.SuggestedUserMessage);
        messageTable.put(new Integer(84000069), UiMessages.AssignCertificateConfirm);
        messageTable.put(new Integer(84000070), UiMessages.ChangeCertificateConfirm);
        messageTable.put(new Integer(84000071), UiMessages.CertificateChangedMessage);
        messageTable.put(new Integer(84000072), UiMessages.CertificationDuplicateMessage);
        messageTable.put(new Integer(84000073), UiMessages.SigningCompletedMessage);
        messageTable.put(new Integer(84000074), UiMessages.MoreScansPromptHtml);
        messageTable.put(new Integer(84000075), UiMessages.DeleteStoredFileFromClipboardPrompt);
        messageTable.put(new Integer(84000076), UiMessages.DocumentFilesUsedDeletePrompt);
        messageTable.put(new Integer(84000079), UiMessages.SignedFilesCountMessage);
        messageTable.put(new Integer(84000082), UiMessages.ScannedDataStoredMessage);
        messageTable.put(new Integer(84000084), UiMessages.WorkstationTypeChangedRestart);
        messageTable.put(new Integer(84000085), UiMessages.AuditReportSavedHtml);
        messageTable.put(new Integer(84000086), UiMessages.UserAddedSavedMessage);
        messageTable.put(new Integer(84000089), UiMessages.SignatureCheckedReSignedHtml);
        messageTable.put(new Integer(84000090), UiMessages.VerificationReportFailedHtml);
        messageTable.put(new Integer(84000091), UiMessages.DocumentNotSavedPrompt);
        messageTable.put(new Integer(84000093), UiMessages.ArchiveSignerLabel);
        messageTable.put(new Integer(84000094), UiMessages.SigningTimeLabel);
        messageTable.put(new Integer(84000095), UiMessages.CertificateIssuerLabel);
        messageTable.put(new Integer(84000097), UiMessages.AppointmentSignerLabel);
        messageTable.put(new Integer(84000098), UiMessages.DocumentsStoredUnderHtml);
        messageTable.put(new Integer(84000099), UiMessages.RepresentativeRequirementsHtml);
        messageTable.put(new Integer(84000100), UiMessages.RepresentativeOfNotarSuffix);
        messageTable.put(new Integer(84000105), UiMessages.IncludingSubdirsLabel);
        messageTable.put(new Integer(84000112), UiMessages.NewVersionAvailableHtml);
        messageTable.put(new Integer(84000113), UiMessages.NewPilotVersionHtml);
        messageTable.put(new Integer(84000114), UiMessages.VersionComparisonHtml);
        messageTable.put(new Integer(84000115), UiMessages.ZipArchiveOptionHtml);
        messageTable.put(new Integer(84000117), UiMessages.DeleteNotarsHtml);
        messageTable.put(new Integer(84000118), UiMessages.ElRvChangedHtml);
        messageTable.put(new Integer(84000122), UiMessages.DeleteOriginalsPrompt);
        messageTable.put(new Integer(84000123), UiMessages.MoveOriginalsToTiffPrompt);
        messageTable.put(new Integer(84000125), UiMessages.DocumentInUnsignedLabel);
        messageTable.put(new Integer(84000127), UiMessages.FilesMoveToTiffPrompt);
        messageTable.put(new Integer(84000128), UiMessages.StammDataMismatchMessage);
        messageTable.put(new Integer(84000131), UiMessages.UserDirectoryAssignPrompt);
        messageTable.put(new Integer(84000132), UiMessages.MoveStoredClipboardToTiffPrompt);
        messageTable.put(new Integer(84000133), UiMessages.MoveStoredRepresentationToTiffPrompt);
        messageTable.put(new Integer(84000134), UiMessages.DeleteStoredRepresentationPrompt);
        messageTable.put(new Integer(84000135), UiMessages.PaperExcerptNotice);
        messageTable.put(new Integer(84000136), UiMessages.RegistrationNumberRequiredHtml);
        messageTable.put(new Integer(84000137), UiMessages.DeleteRepresentativesHtml);
        messageTable.put(new Integer(84000139), UiMessages.AppointmentFileNameLabel);
        messageTable.put(new Integer(84000143), UiMessages.AddedCountSuffix);
        messageTable.put(new Integer(84000144), UiMessages.NoNotarOrUserData);
        messageTable.put(new Integer(84000145), UiMessages.OneNotarUserData);
        messageTable.put(new Integer(84000146), UiMessages.OneNotarRepresentativesUserData);
        messageTable.put(new Integer(84000147), UiMessages.NotarsUserData);
        messageTable.put(new Integer(84000148), UiMessages.NotarsRepresentativesUserData);
        messageTable.put(new Integer(84000152), UiMessages.PrintOrderNoteHtml);
        messageTable.put(new Integer(84000153), UiMessages.PageRotatingMessage);
        messageTable.put(new Integer(84000154), UiMessages.AttributeCertAssignedNotice);
        messageTable.put(new Integer(84000155), UiMessages.NoRepresentativeInfoHtml);
        messageTable.put(new Integer(84000156), UiMessages.SelectNotarRepresentativeLabel);
        messageTable.put(new Integer(84000157), UiMessages.NoAppointmentCertificationNotice);
        messageTable.put(new Integer(84000158), UiMessages.StandardCoverLetterLoadedMessage);
        messageTable.put(new Integer(84000159), UiMessages.SignatureCheckStartedMessage);
        messageTable.put(new Integer(84000160), UiMessages.DocumentMovedMessage);
        messageTable.put(new Integer(84000161), UiMessages.CertificateSavedUnderMsg);
        messageTable.put(new Integer(84000162), UiMessages.SecSignerLoadingHtml);
        messageTable.put(new Integer(84000163), UiMessages.DocumentFaultyMessage);
        messageTable.put(new Integer(84000164), UiMessages.DocumentsSavedInHtml);
        messageTable.put(new Integer(84000165), UiMessages.SigningTimestampLabel);
        messageTable.put(new Integer(84000166), UiMessages.SignatureNotValidMessage);
        messageTable.put(new Integer(84000167), UiMessages.AdministratorPrefix);
        messageTable.put(new Integer(84000169), UiMessages.CoverLetterSavedMessage);
        messageTable.put(new Integer(84000170), UiMessages.PendingSigningLabel);
        messageTable.put(new Integer(84000171), UiMessages.SetDateHtml);
        messageTable.put(new Integer(84000172), UiMessages.DocumentsForSigningCount);
        messageTable.put(new Integer(84000173), UiMessages.DocumentForSigningCount);
        messageTable.put(new Integer(84000174), UiMessages.CoverLetterLabel);
        messageTable.put(new Integer(84000175), UiMessages.SecSignerChangeLabel);
        messageTable.put(new Integer(84000176), UiMessages.SecSignerChangeHtml);
        messageTable.put(new Integer(85000000), UiMessages.Jbig2CompressionLabel);
        messageTable.put(new Integer(85000001), UiMessages.Jbig2WarningHtml);
    }

    /**
     * Switches the language used by getMessage. Returns false and keeps the previous language when
     * the code is not among the first languageCount entries of languageCodes.
     */
    public static boolean setLanguage(String language) {
        int i = findLanguageIndex(language);

        // On failure counter is left untouched, so messages keep coming in the language chosen
        // before.
        if (-1 == i) {
            Logger.logDefault("ERROR: Language '" + language + "' is not available.");
            return false;
        } else {
            // counter holds the index into each message's String[], not a running count. It has to
            // stay within the length of every table entry.
            counter = i;
            Logger.logDefault("Set language to '" + language + "'.");
            return true;
        }
    }

    /**
     * Checks whether a message with the given id exists.
     */
    public static boolean hasMessage(int num) {
        // Only checks that an entry exists. An entry whose texts are empty still counts as
        // present.
        return (null != messageTable.get(new Integer(num)));
    }

    /**
     * reads a string from the hashtable according to the
     * chosen language and returns the corresponding String
     */
    public static String getMessage(int num) {
        return lookupMessage(counter, num);
    }

    /**
     * Looks up message num in language lang, with no need to change the current language. Returns
     * null and logs an error when the id is unknown, and returns the text of a lower index when
     * this language's text is empty.
     */
    public static String lookupMessage(int lang, int num) {
        String[] messages;
        int language = lang;

        // retrieve string array for string identifier
        messages = messageTable.get(new Integer(num));
        // An id that has no entry is logged and reported as null, not as an empty string. Callers
        // have to handle null, as formatMessage and formatMessageWithArgs do.
        if (null == messages) {
            Logger.logDefault("ERROR: Could not find message with id " + num);
            return null;
        }

        // if empty, fall back to the nearest lower language
        while (messages[language].length() < 1 && language > 0) {
            language--;
        }

        // Throws ArrayIndexOutOfBoundsException when lang is at least the length of this entry's
        // array, or negative. No check of lang against languageCount happens here, so a caller
        // passing an arbitrary index must keep it in range.
        return messages[language];
    }

    /**
     * Fetches template nTemplateId in the current language and fills in sSubstitution. Returns
     * null when the id is unknown.
     */
    public static String formatMessage(int nTemplateId, String sSubstitution) {
        String sMessage = getMessage(nTemplateId);

        if (null == sMessage) {
            return null; // already logged by called method
        }
        return replaceTag(sMessage, sSubstitution);
    }

    /**
     * Fetches template nTemplateId in the current language and fills its tags in order from
     * aSubstitutions. Returns null when the id is unknown. A null aSubstitutions throws in
     * replaceTags.
     */
    public static String formatMessageWithArgs(int nTemplateId, String[] aSubstitutions) {
        String sMessage = getMessage(nTemplateId);

        if (null == sMessage) {
            return null; // already logged by called method
        }
        return replaceTags(sMessage, aSubstitutions);
    }

    /**
     * Replaces the tag with sSubstitution through StringUtil.replaceSequence. When the message
     * contains no tag, it is returned unchanged and a warning is logged.
     */
    private static String replaceTag(String sMessage, String sSubstitution) {
        // indexOf needs a non-null replacementTag. The warning makes a template without a tag
        // visible, and the caller still gets the plain text back.
        if (sMessage.indexOf(replacementTag) < 0) {
            Logger.logDefault("WARNING: No replacement tag in message '" + sMessage + "'.");
            return sMessage;
        }
        return StringUtil.replaceSequence(sMessage, replacementTag, sSubstitution);
    }

    /**
     * Replaces tags from left to right, one substitution each. When the number of tags differs
     * from the number of substitutions, only the smaller count is used. Extra tags stay in the
     * text and extra substitutions are ignored.
     */
    private static String replaceTags(String sMessage, String[] aSubstitutions) {
        int nTags = countReplacementTags(sMessage);
        int i;

        if (nTags != aSubstitutions.length) {
            Logger.logDefault(
                    "WARNING: Number of replacement tags in message '"
                    + sMessage + "' does not match number of replacements"
                    + " strings provided'"
                    );
            // Takes the smaller of the two counts, so aSubstitutions[i] never reads past the
            // array. With 3 tags and 2 strings, only the first 2 tags are replaced.
            nTags = (nTags < aSubstitutions.length ? nTags : aSubstitutions.length);
        }
        for (i = 0; i < nTags; i++) {
            // replaceFirst is used so that each pass consumes the leftmost tag that is still left.
            // The order of aSubstitutions therefore matches the order of the tags in the text.
            sMessage = StringUtil.replaceFirst(
                    sMessage, replacementTag, aSubstitutions[i]
                    );
        }
        return sMessage;
    }

    /**
     * Returns the index of the code in languageCodes, ignoring case, or -1 when it isn't found.
     * Only the first languageCount codes are searched, so while languageCount is still 0 every
     * code is rejected and this returns -1.
     */
    private static int findLanguageIndex(String sLanguageCode) {
        int i = -1;

        // The do-while increments i before it checks the bound, so i goes from -1 to 0 on the
        // first pass. Index languageCount itself is never compared.
        do {
            i++;
            if (i >= languageCount) {
                return -1;
            }
        } while (!sLanguageCode.equalsIgnoreCase(languageCodes[i]));
        return i;
    }

    /**
     * Counts occurrences of replacementTag in sMessage. Each search starts one character past the
     * previous match, so overlapping occurrences count too. Because the tag is read before
     * anything else, a null replacementTag throws.
     */
    private static int countReplacementTags(String sMessage) {
        int nTags = 0;
        int i = -1;

        // indexOf returns -1 when nothing more is found, which ends the loop. Starting from i + 1
        // stops the same match being found again. With the tag "%s" and the message "a %s b %s",
        // the matches are at 2 and 7, so the count is 2.
        while (0 <= (i = sMessage.indexOf(replacementTag, i + 1))) {
            nTags++;
        }
        return nTags;
    }

    // multi-language tables
    static final String[] validSinceLabels =
    {
        "Zertifikat fr&uuml;hestens g&uuml;ltig seit", // 0
        "Cerificate valid since", // 1
        "Geldigheid certificaat sinds", // 2
    };

    /**
     * Only indexes 0 and 1 hold text. When it is read through the fallback rule in lookupMessage,
     * the empty entry at index 2 ends up as the English text at index 1.
     */
    static final String[] notAllSignaturesValidMessages =
    {
        "Es wurde keine SecSign ID angegeben.", // 0
        "No SecSign ID given.", // 1
        "", // 2
    };
}
