/*
 * Supplies the licence details for the Glide library to the licenses dialog library as fixed
 * strings: a display name, a project link, a version and two texts. None of the methods reads the
 * Context or any resource, so every call returns the same constant. The full text holds five
 * sections separated by dashed lines, one for the main code and one for each third_party
 * component, and the summary is the first of those sections.
 */
package com.garmin.android.apps.connectedcam.about;

import android.content.Context;

import de.psdev.licensesdialog.licenses.License;

/**
 * License for Glide.
 */
public class GlideLicense extends License {
    /**
     * Label the licenses dialog library reads for this licence.
     */
    @Override
    public String getName() {
        return "Glide License";
    }

    @Override
    public String getUrl() {
        // Returned verbatim as the licence's link; nothing here checks or fetches it.
        return "https://github.com/bumptech/glide/blob/master/LICENSE";
    }

    @Override
    public String getVersion() {
        // A fixed "0", returned as is; it plays no part in the texts below.
        return "0";
    }

    /**
     * The Context is ignored: the text is string literals joined with +, which Java folds into one
     * compile-time constant, so nothing is built at run time. Keep the opening section identical
     * to readSummaryTextFromResources, since the summary repeats it word for word and editing one
     * alone makes them disagree.
     */
    @Override
    public String readFullTextFromResources(Context context) {
        // Sections in order: main code, third_party/disklrucache, third_party/gif_decoder, the two
        // gif_encoder files, and NeuQuant.java; each heading starts with "License for", lines end
        // in \r\n, and the last separator line is shorter than the others.
        return "License for everything not in third_party and not otherwise marked:\r\n\r\n" +
                "Copyright 2014 Google, Inc. All rights reserved.\r\n\r\n" +
                "Redistribution and use in source and binary forms, with or without modification, are\r\n" +
                "permitted provided that the following conditions are met:\r\n\r\n" +
                "   1. Redistributions of source code must retain the above copyright notice, this list of\r\n" +
                "         conditions and the following disclaimer.\r\n\r\n" +
                "   2. Redistributions in binary form must reproduce the above copyright notice, this list\r\n" +
                "         of conditions and the following disclaimer in the documentation and/or other materials\r\n" +
                "         provided with the distribution.\r\n\r\n" +
                "THIS SOFTWARE IS PROVIDED BY GOOGLE, INC. ``AS IS'' AND ANY EXPRESS OR IMPLIED\r\n" +
                "WARRANTIES, INCLUDING, BUT NOT LIMITED TO, THE IMPLIED WARRANTIES OF MERCHANTABILITY AND\r\n" +
                "FITNESS FOR A PARTICULAR PURPOSE ARE DISCLAIMED. IN NO EVENT SHALL GOOGLE, INC. OR\r\n" +
                "CONTRIBUTORS BE LIABLE FOR ANY DIRECT, INDIRECT, INCIDENTAL, SPECIAL, EXEMPLARY, OR\r\n" +
                "CONSEQUENTIAL DAMAGES (INCLUDING, BUT NOT LIMITED TO, PROCUREMENT OF SUBSTITUTE GOODS OR\r\n" +
                "SERVICES; LOSS OF USE, DATA, OR PROFITS; OR BUSINESS INTERRUPTION) HOWEVER CAUSED AND ON\r\n" +
                "ANY THEORY OF LIABILITY, WHETHER IN CONTRACT, STRICT LIABILITY, OR TORT (INCLUDING\r\n" +
                "NEGLIGENCE OR OTHERWISE) ARISING IN ANY WAY OUT OF THE USE OF THIS SOFTWARE, EVEN IF\r\n" +
                "ADVISED OF THE POSSIBILITY OF SUCH DAMAGE.\r\n\r\n" +
                "The views and conclusions contained in the software and documentation are those of the\r\n" +
                "authors and should not be interpreted as representing official policies, either expressed\r\n" +
                "or implied, of Google, Inc.\r\n" +
                "---------------------------------------------------------------------------------------------\r\n" +
                "License for third_party/disklrucache:\r\n\r\n" +
                "Copyright 2012 Jordan Sample\r\n" +
                "Copyright 2011 The Android Open Source Project\r\n\r\n" +
                "Licensed under the Apache License, Version 2.0 (the \"License\");\r\n" +
                "you may not use this file except in compliance with the License.\r\n" +
                "You may obtain a copy of the License at\r\n\r\n" +
                "   http://www.apache.org/licenses/LICENSE-2.0\r\n\r\n" +
                "Unless required by applicable law or agreed to in writing, software\r\n" +
                "distributed under the License is distributed on an \"AS IS\" BASIS,\r\n" +
                "WITHOUT WARRANTIES OR CONDITIONS OF ANY KIND, either express or implied.\r\n" +
                "See the License for the specific language governing permissions and\r\n" +
                "limitations under the License.\r\n" +
                "---------------------------------------------------------------------------------------------\r\n" +
                "License for third_party/gif_decoder:\r\n\r\n" +
                "Copyright (c) 2013 Xcellent Creations, Inc.\r\n\r\n" +
                "Permission is hereby granted, free of charge, to any person obtaining\r\n" +
                "a copy of this software and associated documentation files (the\r\n" +
                "\"Software\"), to deal in the Software without restriction, including\r\n" +
                "without limitation the rights to use, copy, modify, merge, publish,\r\n" +
                "distribute, sublicense, and/or sell copies of the Software, and to\r\n" +
                "permit persons to whom the Software is furnished to do so, subject to\r\n" +
                "the following conditions:\r\n\r\n" +
                "The above copyright notice and this permission notice shall be\r\n" +
                "included in all copies or substantial portions of the Software.\r\n\r\n" +
                "THE SOFTWARE IS PROVIDED \"AS IS\", WITHOUT WARRANTY OF ANY KIND,\r\n" +
                "EXPRESS OR IMPLIED, INCLUDING BUT NOT LIMITED TO THE WARRANTIES OF\r\n" +
                "MERCHANTABILITY, FITNESS FOR A PARTICULAR PURPOSE AND\r\n" +
                "NONINFRINGEMENT. IN NO EVENT SHALL THE AUTHORS OR COPYRIGHT HOLDERS BE\r\n" +
                "LIABLE FOR ANY CLAIM, DAMAGES OR OTHER LIABILITY, WHETHER IN AN ACTION\r\n" +
                "OF CONTRACT, TORT OR OTHERWISE, ARISING FROM, OUT OF OR IN CONNECTION\r\n" +
                "WITH THE SOFTWARE OR THE USE OR OTHER DEALINGS IN THE SOFTWARE.\r\n" +
                "---------------------------------------------------------------------------------------------\r\n" +
                "License for third_party/gif_encoder/AnimatedGifEncoder.java and\r\n" +
                "third_party/gif_encoder/LZWEncoder.java:\r\n\r\n" +
                "No copyright asserted on the source code of this class. May be used for any\r\n" +
                "purpose, however, refer to the Unisys LZW patent for restrictions on use of\r\n" +
                "the associated LZWEncoder class. Please forward any corrections to\r\n" +
                "maintainer@mail.example.\r\n\r\n" +
                "-----------------------------------------------------------------------------\r\n" +
                "License for third_party/gif_encoder/NeuQuant.java\r\n\r\n" +
                "Copyright (c) 1994 Morgan Sample\r\n\r\n" +
                "NEUQUANT Neural-Net quantization algorithm by Morgan Sample, 1994. See\r\n" +
                "\"Kohonen neural networks for optimal colour quantization\" in \"Network:\r\n" +
                "Computation in Neural Systems\" Vol. 5 (1994) pp 351-367. for a discussion of\r\n" +
                "the algorithm.\r\n\r\n" +
                "Any party obtaining a copy of these files from the author, directly or\r\n" +
                "indirectly, is granted, free of charge, a full and unrestricted irrevocable,\r\n" +
                "world-wide, paid up, royalty-free, nonexclusive right and license to deal in\r\n" +
                "this software and documentation files (the \"Software\"), including without\r\n" +
                "limitation the rights to use, copy, modify, merge, publish, distribute,\r\n" +
                "sublicense, and/or sell copies of the Software, and to permit persons who\r\n" +
                "receive copies from any such party to do so, with the only requirement being\r\n" +
                "that this copyright notice remain intact.\r\n";
    }

    /**
     * Returns the first section of readFullTextFromResources unchanged, ending just before the
     * first dashed separator with the same \r\n endings; the third_party sections appear only in
     * the full text.
     */
    @Override
    public String readSummaryTextFromResources(Context context) {
        return "License for everything not in third_party and not otherwise marked:\r\n\r\n" +
                "Copyright 2014 Google, Inc. All rights reserved.\r\n\r\n" +
                "Redistribution and use in source and binary forms, with or without modification, are\r\n" +
                "permitted provided that the following conditions are met:\r\n\r\n" +
                "   1. Redistributions of source code must retain the above copyright notice, this list of\r\n" +
                "         conditions and the following disclaimer.\r\n\r\n" +
                "   2. Redistributions in binary form must reproduce the above copyright notice, this list\r\n" +
                "         of conditions and the following disclaimer in the documentation and/or other materials\r\n" +
                "         provided with the distribution.\r\n\r\n" +
                "THIS SOFTWARE IS PROVIDED BY GOOGLE, INC. ``AS IS'' AND ANY EXPRESS OR IMPLIED\r\n" +
                "WARRANTIES, INCLUDING, BUT NOT LIMITED TO, THE IMPLIED WARRANTIES OF MERCHANTABILITY AND\r\n" +
                "FITNESS FOR A PARTICULAR PURPOSE ARE DISCLAIMED. IN NO EVENT SHALL GOOGLE, INC. OR\r\n" +
                "CONTRIBUTORS BE LIABLE FOR ANY DIRECT, INDIRECT, INCIDENTAL, SPECIAL, EXEMPLARY, OR\r\n" +
                "CONSEQUENTIAL DAMAGES (INCLUDING, BUT NOT LIMITED TO, PROCUREMENT OF SUBSTITUTE GOODS OR\r\n" +
                "SERVICES; LOSS OF USE, DATA, OR PROFITS; OR BUSINESS INTERRUPTION) HOWEVER CAUSED AND ON\r\n" +
                "ANY THEORY OF LIABILITY, WHETHER IN CONTRACT, STRICT LIABILITY, OR TORT (INCLUDING\r\n" +
                "NEGLIGENCE OR OTHERWISE) ARISING IN ANY WAY OUT OF THE USE OF THIS SOFTWARE, EVEN IF\r\n" +
                "ADVISED OF THE POSSIBILITY OF SUCH DAMAGE.\r\n\r\n" +
                "The views and conclusions contained in the software and documentation are those of the\r\n" +
                "authors and should not be interpreted as representing official policies, either expressed\r\n" +
                "or implied, of Google, Inc.\r\n";
    }
}
