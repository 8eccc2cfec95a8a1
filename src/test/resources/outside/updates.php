<html><body><h2>ChemDoodle 3D update</h2><p>Version 3.0.1 of ChemDoodle 3D is available.</p></body></html>
