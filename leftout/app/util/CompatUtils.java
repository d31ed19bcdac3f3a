// Out of the build (U11): copy of FragmentManager.setFragmentResult on its private result maps (FragmentHost.resultListeners/results, FragmentRecord), no caller; FragmentKt.setFragmentResult plays it.
import app.fragment.BaseFragment;
import app.fragment.FragmentHost;
import app.fragment.FragmentRecord;

    /**
     * Delivers the bundle at once to the listener registered under the key if that listener's
     * lifecycle is at least STARTED; otherwise, and also when no listener exists, it stores the
     * bundle in host.results under the same key.
     */
    public static final void setFragmentResult(BaseFragment fragment, String str, Bundle bundle) {
        FragmentHost host = fragment.getFragmentHost();
        FragmentRecord record = (FragmentRecord) host.resultListeners.get(str);
        if (record != null) {
            Lifecycle.State started = Lifecycle.State.STARTED;
            if (record.lifecycle.getCurrentState().compareTo(started) >= 0) {
                record.onFragmentResult(bundle, str);
            } else {
                host.results.put(str, bundle);
            }
        } else {
            host.results.put(str, bundle);
        }
        // Priority 2 is Log.VERBOSE, so the bundle is turned into a string only when verbose
        // logging is enabled for the FragmentManager tag.
        if (Log.isLoggable("FragmentManager", 2)) {
            Objects.toString(bundle);
        }
    }

// Out of the build (U6): copy of androidx.concurrent CallbackToFutureAdapter.getFuture, needs its private Completer/SafeFuture/ResolvableFuture members; no caller; CallbackToFutureAdapter.getFuture(resolver) plays it.
import app.futures.Completer;
import app.futures.CompleterFuture;
import app.futures.RequestBuilder;
import app.futures.ResolvableResult;

    /**
     * The completer and its future are linked both ways before the completer is handed to
     * attachCompleter, so the callback can complete or fail the future during that call.
     */
    public static CompleterFuture buildRequest(RequestBuilder requestBuilder) {
        Completer completer = new Completer();
        completer.cancellationFuture = new ResolvableResult();
        CompleterFuture future = new CompleterFuture(completer);
        completer.future = future;
        // The tag defaults to the builder's class and is replaced only by a non-null value
        // returned from attachCompleter.
        completer.tag = requestBuilder.getClass();
        try {
            Object tag = requestBuilder.attachCompleter(completer);
            if (tag != null) {
                completer.tag = tag;
            }
        } catch (Exception e1) {
            // An exception thrown by attachCompleter does not escape; it fails the returned future
            // instead, so the caller still gets the future back.
            future.delegate.setException(e1);
        }
        return future;
    }

// Out of the build (U11): getStore goes with setFragmentResult (unknown fragment store provider), no caller.
import app.provider.StoreProvider;
import app.store.FragmentStore;

    public static final FragmentStore getStore(BaseFragment fragment) {
        return StoreProvider.getStore(fragment);
    }

// Out of the build (U14): CameraX/camera2 camera-id quirk on a CameraManager compat (ArchiveSaveJob); CameraX is not served and nothing calls it.
import app.net.ArchiveSaveJob;
import app.net.CameraException;

    /**
     * Returns null when num is null or when the id list lacks either "0" or "1"; otherwise only
     * two cases yield an id, and each is decided by reading LENS_FACING of the other id.
     */
    public static String findCameraId(ArchiveSaveJob manager, Integer num, List ids) throws CameraException {
        String str = null;
        if (num == null) {
            return null;
        }
        if (ids.contains("0") && ids.contains("1")) {
            if (num.intValue() == 1) {
                // LENS_FACING 1 is CameraCharacteristics.LENS_FACING_BACK: for num 1, if camera
                // "0" reports back-facing the answer is "1", and any other facing falls through to
                // null.
                if (((Integer) manager.getCharacteristics("0").get(CameraCharacteristics.LENS_FACING)).intValue() == 1) {
                    return "1";
                }
            } else if (num.intValue() == 0) {
                // For num 0, camera "1" reporting LENS_FACING_FRONT (0) yields "0"; a num other
                // than 0 or 1 ends with null.
                Object lensFacing = manager.getCharacteristics("1").get(CameraCharacteristics.LENS_FACING);
                if (((Integer) lensFacing).intValue() == 0) {
                    str = "0";
                }
            }
        }
        return str;
    }

// Out of the build (U15): copy of zxing QRCodeWriter + qrcode.encoder (package-private MatrixUtil, MaskUtil, BlockPair, MinimalEncoder, GenericGFPoly), no caller; new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, w, h, hints) plays it.
import app.tasks.DownloadRepository;
import app.tasks.WriterException;
import app.zxing.EncodeHintType;
import app.zxing.blocks.EcBlock;
import app.zxing.common.BitArray;
import app.zxing.common.BitMatrix;
import app.zxing.common.CharacterSetECI;
import app.zxing.common.CharsetSupport;
import app.zxing.common.ECIEncoderSet;
import app.zxing.decoder.EcBlockGroup;
import app.zxing.decoder.ErrorCorrectionLevel;
import app.zxing.decoder.Mode;
import app.zxing.decoder.Version;
import app.zxing.encoder.BlockPair;
import app.zxing.encoder.Encoder;
import app.zxing.encoder.EncodingSegment;
import app.zxing.encoder.ModuleGrid;
import app.zxing.encoder.QrMatrixUtils;
import app.zxing.minimal.SegmentEncoder;
import app.zxing.reedsolomon.GenericGF;
import app.zxing.reedsolomon.GenericGFPoly;

    /**
     * Checks the input and reads the hints, then builds the data codewords either by segment
     * optimisation (QR_COMPACT) or with one mode for the whole string. It then adds Reed-Solomon
     * blocks, interleaves them, places them with the chosen mask and scales the module grid into
     * the requested size.
     */
    public static BitMatrix encodeQrCode(String content, int width, int height, LinkedHashMap hints) throws WriterException {
        if (content.isEmpty()) {
            throw new IllegalArgumentException("Found empty contents");
        }
        // A width or height of 0 is accepted; the output then takes the natural size of the grid
        // plus its quiet zone.
        if (width < 0 || height < 0) {
            String message = "Requested dimensions are too small: " + width + "x" + height;
            throw new IllegalArgumentException(message);
        }
        // Without an ERROR_CORRECTION hint the level is L; a hint is converted with toString and
        // looked up by name with valueOf.
        ErrorCorrectionLevel ecLevel = ErrorCorrectionLevel.L;
        EncodeHintType errorCorrectionHint = EncodeHintType.ERROR_CORRECTION;
        if (hints.containsKey(errorCorrectionHint)) {
            ecLevel = ErrorCorrectionLevel.valueOf(hints.get(errorCorrectionHint).toString());
        }
        EncodeHintType marginHint = EncodeHintType.MARGIN;
        int margin;
        // A MARGIN hint is parsed as an integer count of quiet-zone modules per side; without it
        // the margin is 4.
        if (hints.containsKey(marginHint)) {
            margin = Integer.parseInt(hints.get(marginHint).toString());
        } else {
            margin = 4;
        }
        int[] alphanumericTable = Encoder.a;
        EncodeHintType gs1Hint = EncodeHintType.GS1_FORMAT;
        boolean gs1Format = hints.containsKey(gs1Hint) && Boolean.parseBoolean(hints.get(gs1Hint).toString());
        EncodeHintType compactHint = EncodeHintType.QR_COMPACT;
        boolean compact = hints.containsKey(compactHint) && Boolean.parseBoolean(hints.get(compactHint).toString());
        EncodeHintType charsetHint = EncodeHintType.CHARACTER_SET;
        boolean hasCharsetHint = hints.containsKey(charsetHint);
        Charset defaultCharset = Encoder.b;
        Charset charset;
        // A charset name in the hint that the platform does not support falls back to the default
        // Encoder.b instead of failing.
        if (hasCharsetHint) {
            try {
                charset = Charset.forName(hints.get(charsetHint).toString());
            } catch (UnsupportedCharsetException e1) {
                charset = defaultCharset;
            }
        } else {
            charset = defaultCharset;
        }
        Mode byteMode = Mode.BYTE;
        BitArray dataBits;
        Version version;
        if (compact) {
            // Try the three version size classes and keep the smallest encoding that fits
            Charset priorityCharset = charset.equals(defaultCharset) ? null : charset;
            DownloadRepository[] candidates = new DownloadRepository[3];
            SegmentEncoder segmentEncoder = new SegmentEncoder(content, priorityCharset, gs1Format, ecLevel);
            Version[] versions = {SegmentEncoder.versionForSizeClass(1), SegmentEncoder.versionForSizeClass(2), SegmentEncoder.versionForSizeClass(3)};
            candidates[0] = segmentEncoder.encode(versions[0]);
            candidates[1] = segmentEncoder.encode(versions[1]);
            candidates[2] = segmentEncoder.encode(versions[2]);
            int smallestSize = Integer.MAX_VALUE;
            int bestIndex = -1;
            // Each candidate's size is measured at its own version and kept only if Encoder.c
            // accepts it for that candidate version at this level. The smallest accepted size
            // wins, and because the comparison is strict, a tie keeps the earlier, lower size
            // class.
            for (int i = 0; i < 3; i++) {
                DownloadRepository candidate = candidates[i];
                int candidateSize = candidate.sizeFor((Version) candidate.payload);
                if (Encoder.c(candidateSize, versions[i], (ErrorCorrectionLevel) segmentEncoder.ecLevel) && candidateSize < smallestSize) {
                    bestIndex = i;
                    smallestSize = candidateSize;
                }
            }
            if (bestIndex < 0) {
                throw new WriterException("Data too big for any version");
            }
            DownloadRepository best = candidates[bestIndex];
            dataBits = new BitArray();
            // Each segment writes its 4-bit mode indicator, then a count whose bit width is
            // segmentMode.a of the segment's version; the count is skipped for empty segments. ECI
            // segments write only the 8-bit ECI value of their charset and carry no text.
            for (EncodingSegment segment : (ArrayList<EncodingSegment>) best.entries) {
                Mode segmentMode = segment.mode;
                dataBits.b(segmentMode.N, 4);
                int length = segment.length;
                DownloadRepository result = segment.result;
                if (length > 0) {
                    dataBits.b(segment.getCountIndicator(), segmentMode.a((Version) result.payload));
                }
                Mode eciMode = Mode.ECI;
                int charsetIndex = segment.charsetIndex;
                if (segmentMode == eciMode) {
                    Charset segmentCharset = ((ECIEncoderSet) ((SegmentEncoder) result.source).encoders).a[charsetIndex].charset();
                    dataBits.b(((CharacterSetECI) CharacterSetECI.P.get(segmentCharset.name())).M[0], 8);
                    continue;
                }
                if (length > 0) {
                    String text = (String) ((SegmentEncoder) result.source).text;
                    int start = segment.start;
                    // The segment text is the slice [start, start + length) of the original
                    // content, encoded with the charset the segment was assigned.
                    Encoder.a(text.substring(start, length + start), segmentMode, dataBits, ((ECIEncoderSet) ((SegmentEncoder) result.source).encoders).a[charsetIndex].charset());
                }
            }
            version = (Version) best.payload;
        } else {
            Charset kanjiCharset = CharsetSupport.KANJI_CHARSET;
            Mode mode;
            // Kanji mode is used only when KANJI_CHARSET exists, equals the chosen charset and
            // Encoder.b accepts the content; otherwise the characters are scanned to pick a mode.
            if (kanjiCharset == null || !kanjiCharset.equals(charset) || !Encoder.b(content)) {
                int index = 0;
                boolean hasAlphanumeric = false;
                boolean hasNumeric = false;
                // Digits set hasNumeric, other characters below '`' whose table entry is not -1
                // set hasAlphanumeric, and any other character ends the scan with byte mode. A
                // full scan picks alphanumeric over numeric, so "123" is numeric, "AB1" is
                // alphanumeric and "ab" is byte, since 'a' is above '`'.
                while (true) {
                    if (index < content.length()) {
                        char charAt = content.charAt(index);
                        if (charAt >= '0' && charAt <= '9') {
                            hasNumeric = true;
                            index++;
                            continue;
                        }
                        if ((charAt < '`' ? Encoder.a[charAt] : -1) != -1) {
                            hasAlphanumeric = true;
                            index++;
                            continue;
                        }
                    } else {
                        if (hasAlphanumeric) {
                            mode = Mode.ALPHANUMERIC;
                            break;
                        }
                        if (hasNumeric) {
                            mode = Mode.NUMERIC;
                            break;
                        }
                    }
                    mode = byteMode;
                    break;
                }
            } else {
                mode = Mode.KANJI;
            }
            BitArray headerBits = new BitArray();
            // Only in byte mode with an explicit charset hint does the header begin with a 4-bit 7
            // followed by the first 8-bit value of the charset's CharacterSetECI entry; if the
            // charset has no entry, nothing is added.
            if (mode == byteMode && hasCharsetHint) {
                CharacterSetECI eci = (CharacterSetECI) CharacterSetECI.P.get(charset.name());
                if (eci != null) {
                    headerBits.b(7, 4);
                    headerBits.b(eci.M[0], 8);
                }
            }
            // GS1 format adds a further 4-bit value 5 before the mode indicator.
            if (gs1Format) {
                headerBits.b(5, 4);
            }
            headerBits.b(mode.N, 4);
            BitArray payloadBits = new BitArray();
            Encoder.a(content, mode, payloadBits, charset);
            EncodeHintType versionHint = EncodeHintType.QR_VERSION;
            // Without a QR_VERSION hint the version is found in two passes. The first uses the
            // count-field width of version 1 to find a provisional fit; the second searches again
            // from version 1 using the count width of that provisional version, because the count
            // width depends on the version.
            if (!hints.containsKey(versionHint)) {
                Version provisional = Version.c(1);
                int provisionalHeaderSize = headerBits.N;
                int provisionalBits = mode.a(provisional) + provisionalHeaderSize + payloadBits.N;
                int versionNumber = 1;
                search:
                while (true) {
                    if (versionNumber > 40) {
                        throw new WriterException("Data too big");
                    }
                    Version candidate = Version.c(versionNumber);
                    if (Encoder.c(provisionalBits, candidate, ecLevel)) {
                        int candidateHeaderSize = headerBits.N;
                        int bitsNeeded = mode.a(candidate) + candidateHeaderSize + payloadBits.N;
                        for (int number = 1; number <= 40; number++) {
                            version = Version.c(number);
                            if (Encoder.c(bitsNeeded, version, ecLevel)) {
                                break search;
                            }
                        }
                        throw new WriterException("Data too big");
                    }
                    versionNumber++;
                }
            } else {
                // A requested version is used as given and only checked; it is never enlarged, so
                // data that does not fit throws.
                version = Version.c(Integer.parseInt(hints.get(versionHint).toString()));
                int requestedHeaderSize = headerBits.N;
                if (!Encoder.c(mode.a(version) + requestedHeaderSize + payloadBits.N, version, ecLevel)) {
                    throw new WriterException("Data too big for requested version");
                }
            }
            dataBits = new BitArray();
            int headerSize = headerBits.N;
            // The header bits are copied one by one into dataBits, followed by the count field and
            // then the payload bits.
            dataBits.c(headerSize);
            for (int i = 0; i < headerSize; i++) {
                dataBits.a(headerBits.d(i));
            }
            int count;
            // In byte mode the count is taken from the encoded payload through payloadBits.g()
            // rather than from content.length(), since a character may occupy several bytes in the
            // charset.
            if (mode == byteMode) {
                count = payloadBits.g();
            } else {
                count = content.length();
            }
            int countBits = mode.a(version);
            // The count must fit in countBits bits: with 8 bits the limit is 256, so a count of
            // 256 fails with "256 is bigger than 255".
            int limit = 1 << countBits;
            if (count >= limit) {
                limit--;
                String message = count + " is bigger than " + limit;
                throw new WriterException(message);
            }
            dataBits.b(count, countBits);
            int payloadSize = payloadBits.N;
            dataBits.c(dataBits.N + payloadSize);
            for (int i = 0; i < payloadSize; i++) {
                dataBits.a(payloadBits.d(i));
            }
        }
        // The EC-block layout for this version and level gives the EC byte total as the number of
        // blocks times ecCodewordsPerBlock, and the rest of version.d is data. For example, 26
        // total bytes with one block of 7 EC bytes leaves 19 data bytes, which is 152 bits of
        // capacity.
        EcBlockGroup ecBlocks = version.c[ecLevel.ordinal()];
        EcBlock[] blocks = (EcBlock[]) ecBlocks.blocks;
        int blockTotal = 0;
        for (EcBlock block : blocks) {
            blockTotal += block.count;
        }
        int ecBytes = blockTotal * ecBlocks.ecCodewordsPerBlock;
        int totalBytes = version.d;
        int dataBytes = totalBytes - ecBytes;
        int capacityBits = dataBytes * 8;
        if (dataBits.N > capacityBits) {
            String message = "data bits cannot fit in the QR Code" + dataBits.N + " > " + capacityBits;
            throw new WriterException(message);
        }
        // Terminator, byte alignment and alternating pad bytes
        for (int i = 0; i < 4 && dataBits.N < capacityBits; i++) {
            dataBits.a(false);
        }
        // Alignment example: 75 bits leave 75 & 7 = 3, so 5 zero bits bring the length to 80.
        int partialBits = dataBits.N & 7;
        if (partialBits > 0) {
            for (; partialBits < 8; partialBits++) {
                dataBits.a(false);
            }
        }
        // Padding starts with 236 at i 0, so an odd number of pad bytes ends on 236.
        int paddingBytes = dataBytes - dataBits.g();
        for (int i = 0; i < paddingBytes; i++) {
            dataBits.b((i & 1) == 0 ? 236 : 17, 8);
        }
        if (dataBits.N != capacityBits) {
            throw new WriterException("Bits size does not equal capacity");
        }
        EcBlock[] blocksAgain = (EcBlock[]) ecBlocks.blocks;
        int numBlocks = 0;
        for (EcBlock block : blocksAgain) {
            numBlocks += block.count;
        }
        if (dataBits.g() != dataBytes) {
            throw new WriterException("Number of bits and data bytes does not match");
        }
        ArrayList blockPairs = new ArrayList<>(numBlocks);
        int blockId = 0;
        int dataOffset = 0;
        int maxEcBytes = 0;
        int maxDataBytes = 0;
        while (blockId < numBlocks) {
            int[] numDataBytesInBlock = new int[1];
            int[] numEcBytesInBlock = new int[1];
            if (blockId >= numBlocks) {
                throw new WriterException("Block ID too large");
            }
            // Every block recomputes the same split: totalBytes % numBlocks blocks form a second
            // group with one extra data byte, and both groups must share one EC byte count.
            // Example: 134 total bytes, 86 data bytes and 4 blocks give two blocks of 21 data
            // bytes and two of 22, each with 12 EC bytes.
            int groupTwoBlocks = totalBytes % numBlocks;
            int groupOneBlocks = numBlocks - groupTwoBlocks;
            int groupOneTotal = totalBytes / numBlocks;
            int groupOneData = dataBytes / numBlocks;
            int groupTwoData = groupOneData + 1;
            int groupOneEc = groupOneTotal - groupOneData;
            int groupTwoEc = groupOneTotal + 1 - groupTwoData;
            if (groupOneEc != groupTwoEc) {
                throw new WriterException("EC bytes mismatch");
            }
            if (numBlocks != groupOneBlocks + groupTwoBlocks) {
                throw new WriterException("RS blocks mismatch");
            }
            if (totalBytes != (groupTwoData + groupTwoEc) * groupTwoBlocks + (groupOneData + groupOneEc) * groupOneBlocks) {
                throw new WriterException("Total bytes mismatch");
            }
            if (blockId < groupOneBlocks) {
                numDataBytesInBlock[0] = groupOneData;
                numEcBytesInBlock[0] = groupOneEc;
            } else {
                numDataBytesInBlock[0] = groupTwoData;
                numEcBytesInBlock[0] = groupTwoEc;
            }
            int blockDataSize = numDataBytesInBlock[0];
            byte[] dataBlock = new byte[blockDataSize];
            // Bytes are read from dataBits most significant bit first, starting at dataOffset,
            // which advances by each block's data size so that blocks take consecutive slices.
            int bitOffset = dataOffset * 8;
            for (int i = 0; i < blockDataSize; i++) {
                int value = 0;
                for (int bit = 0; bit < 8; bit++) {
                    if (dataBits.d(bitOffset)) {
                        value |= 1 << 7 - bit;
                    }
                    bitOffset++;
                }
                dataBlock[i] = (byte) value;
            }
            int numEcBytes = numEcBytesInBlock[0];
            int totalInBlock = blockDataSize + numEcBytes;
            int[] toEncode = new int[totalInBlock];
            for (int i = 0; i < blockDataSize; i++) {
                toEncode[i] = dataBlock[i] & 0xff;
            }
            // Reed-Solomon error correction over the QR code field
            GenericGF field = GenericGF.l;
            // The generator list starts from the constant polynomial 1 and is rebuilt for every
            // block. Each added degree multiplies the previous generator by a two-term polynomial
            // whose second coefficient is field.a[degree - 1 + field.g], and the entry at index
            // numEcBytes is the generator used.
            ArrayList generators = new ArrayList<>();
            int[] one = {1};
            generators.add(new GenericGFPoly(field, one));
            if (numEcBytes == 0) {
                throw new IllegalArgumentException("No error correction bytes");
            }
            int numDataBytes = totalInBlock - numEcBytes;
            if (numDataBytes <= 0) {
                throw new IllegalArgumentException("No data bytes provided");
            }
            if (numEcBytes >= generators.size()) {
                GenericGFPoly lastGenerator = (GenericGFPoly) generators.get(generators.size() - 1);
                for (int degree = generators.size(); degree <= numEcBytes; degree++) {
                    int[] coefficients = new int[2];
                    coefficients[0] = 1;
                    int exponent = degree - 1 + field.g;
                    coefficients[1] = field.a[exponent];
                    lastGenerator = lastGenerator.g(new GenericGFPoly(field, coefficients));
                    generators.add(lastGenerator);
                }
            }
            GenericGFPoly generator = (GenericGFPoly) generators.get(numEcBytes);
            int[] infoCoefficients = new int[numDataBytes];
            System.arraycopy(toEncode, 0, infoCoefficients, 0, numDataBytes);
            if (numDataBytes == 0) {
                throw new IllegalArgumentException();
            }
            // Leading zero data bytes are dropped before division so that the dividend's leading
            // coefficient is non-zero; an all-zero block becomes the single coefficient 0.
            if (numDataBytes > 1 && infoCoefficients[0] == 0) {
                int firstNonZero;
                for (firstNonZero = 1; firstNonZero < numDataBytes && infoCoefficients[firstNonZero] == 0; firstNonZero++) {
                }
                if (firstNonZero == numDataBytes) {
                    infoCoefficients = new int[]{0};
                } else {
                    int remaining = numDataBytes - firstNonZero;
                    int[] trimmed = new int[remaining];
                    System.arraycopy(infoCoefficients, firstNonZero, trimmed, 0, remaining);
                    infoCoefficients = trimmed;
                }
            }
            if (numEcBytes < 0) {
                throw new IllegalArgumentException();
            }
            int infoLength = infoCoefficients.length;
            // The data coefficients go into an array numEcBytes longer, which shifts the
            // polynomial up by that many degrees so the remainder lands in the EC positions.
            int[] shifted = new int[infoLength + numEcBytes];
            for (int i = 0; i < infoLength; i++) {
                shifted[i] = field.c(infoCoefficients[i], 1);
            }
            GenericGFPoly remainder = new GenericGFPoly(field, shifted);
            if (!field.equals(generator.a)) {
                throw new IllegalArgumentException("GenericGFPolys do not have same GenericGF field");
            }
            if (generator.e()) {
                throw new IllegalArgumentException("Divide by 0");
            }
            int inverseLeading = field.b(generator.c(generator.d()));
            GenericGFPoly quotient = field.c;
            GenericGFPoly term;
            // Long division: each step scales and shifts the generator to cancel the remainder's
            // leading term. It stops when the remainder's degree drops below the generator's or
            // the remainder becomes zero, and that remainder supplies the EC bytes.
            for (; remainder.d() >= generator.d() && !remainder.e(); remainder = remainder.a(term)) {
                int degreeDifference = remainder.d() - generator.d();
                int scale = field.c(remainder.c(remainder.d()), inverseLeading);
                term = generator.h(degreeDifference, scale);
                quotient = quotient.a(field.a(degreeDifference, scale));
            }
            int[] ecCoefficients = (new GenericGFPoly[]{quotient, remainder})[1].b;
            // A remainder shorter than numEcBytes is right-aligned behind leading zeros: 8
            // coefficients for 10 EC bytes put two zeros first.
            int zeroCount = numEcBytes - ecCoefficients.length;
            for (int i = 0; i < zeroCount; i++) {
                toEncode[numDataBytes + i] = 0;
            }
            System.arraycopy(ecCoefficients, 0, toEncode, numDataBytes + zeroCount, ecCoefficients.length);
            byte[] ecBlock = new byte[numEcBytes];
            for (int i = 0; i < numEcBytes; i++) {
                // EC bytes are taken from the tail of toEncode, after its blockDataSize data
                // positions.
                ecBlock[i] = (byte) toEncode[blockDataSize + i];
            }
            blockPairs.add(new BlockPair(dataBlock, ecBlock));
            maxDataBytes = Math.max(maxDataBytes, blockDataSize);
            maxEcBytes = Math.max(maxEcBytes, numEcBytes);
            dataOffset += numDataBytesInBlock[0];
            blockId++;
        }
        if (dataBytes != dataOffset) {
            throw new WriterException("Data bytes does not match offset");
        }
        // Interleaving takes byte i of every block in turn, first for data and then for EC bytes.
        // Blocks with no byte i are skipped, so the extra data byte of second-group blocks comes
        // at the end of the data run.
        BitArray interleaved = new BitArray();
        for (int i = 0; i < maxDataBytes; i++) {
            for (BlockPair pair : (ArrayList<BlockPair>) blockPairs) {
                byte[] data = pair.a;
                if (i < data.length) {
                    interleaved.b(data[i], 8);
                }
            }
        }
        for (int i = 0; i < maxEcBytes; i++) {
            for (BlockPair pair : (ArrayList<BlockPair>) blockPairs) {
                byte[] ec = pair.b;
                if (i < ec.length) {
                    interleaved.b(ec[i], 8);
                }
            }
        }
        if (totalBytes != interleaved.g()) {
            String message = "Interleaving error: " + totalBytes + " and " + interleaved.g() + " differ.";
            throw new WriterException(message);
        }
        // Grid side example: version.a 1 gives 21 modules per side, and 2 gives 25.
        int dimension = version.a * 4 + 17;
        ModuleGrid grid = new ModuleGrid(dimension, dimension, 0);
        EncodeHintType maskHint = EncodeHintType.QR_MASK_PATTERN;
        int maskPattern;
        // A mask hint outside 0 to 7, such as 9, is treated as absent, and the mask is then chosen
        // by penalty.
        if (hints.containsKey(maskHint)) {
            maskPattern = Integer.parseInt(hints.get(maskHint).toString());
            if (!(maskPattern >= 0 && maskPattern < 8)) {
                maskPattern = -1;
            }
        } else {
            maskPattern = -1;
        }
        int gridWidth = grid.width;
        int gridHeight = grid.height;
        if (maskPattern == -1) {
            // Choose the mask pattern with the lowest penalty score
            maskPattern = -1;
            int minPenalty = Integer.MAX_VALUE;
            // For each of the eight masks the grid is rebuilt in place and scored; only a strictly
            // lower total replaces the best so far, so a tie keeps the lower mask number.
            for (int candidate = 0; candidate < 8; candidate++) {
                QrMatrixUtils.buildMatrix(interleaved, ecLevel, version, candidate, grid);
                int horizontalRule1 = QrMatrixUtils.applyPenaltyRule1(grid, true);
                int column = 0;
                int rule1Penalty = QrMatrixUtils.applyPenaltyRule1(grid, false) + horizontalRule1;
                int row = 0;
                int sameBlocks = 0;
                byte[][] cells;
                // Every 2 by 2 square of one colour adds 3. The row loop stops one short of the
                // last row and column resets after each row, so squares overlap and a solid 3 by 3
                // area counts 4 times.
                while (true) {
                    int lastRow = gridHeight - 1;
                    cells = (byte[][]) grid.cells;
                    if (row >= lastRow) {
                        break;
                    }
                    byte[] rowCells = cells[row];
                    int nextColumn;
                    for (; column < gridWidth - 1; column = nextColumn) {
                        byte value = rowCells[column];
                        nextColumn = column + 1;
                        if (value == rowCells[nextColumn]) {
                            byte[] belowCells = cells[row + 1];
                            if (value == belowCells[column] && value == belowCells[nextColumn]) {
                                sameBlocks++;
                            }
                        }
                    }
                    row++;
                    column = 0;
                }
                int rule2Penalty = sameBlocks * 3 + rule1Penalty;
                int finderPatterns = 0;
                // A 1:1:3:1:1 dark-light run of seven cells, in a row or a column, adds 40 when
                // four light cells precede it within bounds; otherwise it still counts if four
                // light cells follow it within bounds.
                for (int y = 0; y < gridHeight; y++) {
                    for (int x = 0; x < gridWidth; x++) {
                        byte[] rowCells = cells[y];
                        int patternEnd = x + 6;
                        if (patternEnd < gridWidth && rowCells[x] == 1 && rowCells[x + 1] == 0 && rowCells[x + 2] == 1 && rowCells[x + 3] == 1
                                && rowCells[x + 4] == 1 && rowCells[x + 5] == 0 && rowCells[patternEnd] == 1) {
                            boolean whiteBefore = false;
                            int from = x - 4;
                            if (from >= 0 && rowCells.length >= x) {
                                whiteBefore = true;
                                for (int i = from; i < x; i++) {
                                    if (rowCells[i] == 1) {
                                        whiteBefore = false;
                                        break;
                                    }
                                }
                            }
                            if (!whiteBefore) {
                                boolean whiteAfter = false;
                                int afterStart = x + 7;
                                int afterEnd = x + 11;
                                if (afterStart >= 0 && rowCells.length >= afterEnd) {
                                    whiteAfter = true;
                                    for (int i = afterStart; i < afterEnd; i++) {
                                        if (rowCells[i] == 1) {
                                            whiteAfter = false;
                                            break;
                                        }
                                    }
                                }
                                if (whiteAfter) {
                                    finderPatterns++;
                                }
                            } else {
                                finderPatterns++;
                            }
                        }
                        int patternEndRow = y + 6;
                        if (patternEndRow < gridHeight && (cells[y][x] == 1 && cells[y + 1][x] == 0 && cells[y + 2][x] == 1
                                && cells[y + 3][x] == 1
                                && (cells[y + 4][x] == 1 && (cells[y + 5][x] == 0 && cells[patternEndRow][x] == 1)))) {
                            boolean whiteAbove = false;
                            int fromRow = y - 4;
                            if (fromRow >= 0 && cells.length >= y) {
                                whiteAbove = true;
                                for (int i = fromRow; i < y; i++) {
                                    if (cells[i][x] == 1) {
                                        whiteAbove = false;
                                        break;
                                    }
                                }
                            }
                            if (!whiteAbove) {
                                boolean whiteBelow = false;
                                int belowStart = y + 7;
                                int belowEnd = y + 11;
                                if (belowStart >= 0 && cells.length >= belowEnd) {
                                    whiteBelow = true;
                                    for (int i = belowStart; i < belowEnd; i++) {
                                        if (cells[i][x] == 1) {
                                            whiteBelow = false;
                                            break;
                                        }
                                    }
                                }
                                if (!whiteBelow) {
                                    continue;
                                }
                            }
                            finderPatterns++;
                        }
                    }
                }
                int penalty = finderPatterns * 40 + rule2Penalty;
                int darkCells = 0;
                for (int y = 0; y < gridHeight; y++) {
                    byte[] rowCells = cells[y];
                    for (int x = 0; x < gridWidth; x++) {
                        if (rowCells[x] == 1) {
                            darkCells++;
                        }
                    }
                }
                int totalCells = gridHeight * gridWidth;
                // Dark-balance term: the deviation of dark cells from half, in tenths of the
                // total, times 10. With 441 cells and 260 dark, |520 - 441| * 10 / 441 = 1, which
                // adds 10.
                int totalPenalty = Math.abs(darkCells * 2 - totalCells) * 10 / totalCells * 10 + penalty;
                if (totalPenalty < minPenalty) {
                    minPenalty = totalPenalty;
                    maskPattern = candidate;
                }
            }
        }
        // The grid is rebuilt with the chosen mask, because the search loop leaves it holding the
        // last candidate it tried.
        QrMatrixUtils.buildMatrix(interleaved, ecLevel, version, maskPattern, grid);
        int quietZone = margin * 2;
        int paddedWidth = gridWidth + quietZone;
        int paddedHeight = quietZone + gridHeight;
        int outputWidth = Math.max(width, paddedWidth);
        int outputHeight = Math.max(height, paddedHeight);
        // Each module becomes a multiple by multiple square, using the largest whole scale that
        // fits the padded grid, and the leftover space is centred. Example: 21 modules, margin 4
        // and a 100 by 100 request give a padded size of 29, multiple 3 and padding (100 - 63) / 2
        // = 18; a 0 by 0 request gives 29 by 29, multiple 1 and padding 4.
        int multiple = Math.min(outputWidth / paddedWidth, outputHeight / paddedHeight);
        int leftPadding = (outputWidth - gridWidth * multiple) / 2;
        int outputY = (outputHeight - gridHeight * multiple) / 2;
        BitMatrix output = new BitMatrix(outputWidth, outputHeight);
        int inputY = 0;
        // outputY starts at the top padding and advances by multiple per input row, as outputX
        // does per column; only modules whose value is 1 are filled.
        while (inputY < gridHeight) {
            int outputX = leftPadding;
            int inputX = 0;
            while (inputX < gridWidth) {
                if (grid.get(inputX, inputY) == 1) {
                    output.i(outputX, outputY, multiple, multiple);
                }
                inputX++;
                outputX += multiple;
            }
            inputY++;
            outputY += multiple;
        }
        return output;
    }
